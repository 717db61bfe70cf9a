package com.base.util.text;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops every character that is not a letter or digit (passwords and account names). */
public class SpecialCharInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder sb = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (!Character.isLetterOrDigit(c)) {
				if (sb == null) {
					sb = new StringBuilder(source.subSequence(start, i));
				}
			} else if (sb != null) {
				sb.append(c);
			}
		}
		return sb == null ? null : sb.toString();
	}
}
