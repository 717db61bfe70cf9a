package com.app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Look of an in-app link in message text: highlighted, underlined. Clicks are handled by the RedirectURLSpan under it. */
public class LinkSpan extends CharacterStyle {

    private static final int LINK_COLOR = Color.parseColor("#FF5A7E");

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(LINK_COLOR);
        tp.setUnderlineText(true);
    }
}
