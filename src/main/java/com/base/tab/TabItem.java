package com.base.tab;

import com.base.ui.fragment.MyFragment;

/** One tab of the home screen: id, icon, text, text colour and the fragment it shows. */
public class TabItem {

	private final int id;
	private final int iconRes;
	private final String text;
	private final int textColorRes;
	private final MyFragment fragment;
	private final boolean focused;

	public TabItem(int id, int iconRes, String text, int textColorRes, MyFragment fragment, boolean focused) {
		this.id = id;
		this.iconRes = iconRes;
		this.text = text;
		this.textColorRes = textColorRes;
		this.fragment = fragment;
		this.focused = focused;
	}

	public int getId() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getText() {
		return text;
	}

	public int getTextColorRes() {
		return textColorRes;
	}

	public MyFragment getFragment() {
		return fragment;
	}

	/** True for the tab shown first. */
	public boolean isFocused() {
		return focused;
	}
}
