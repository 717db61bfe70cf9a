package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Place on the home screen for the "recent visitor" pop-up. Nothing in this version fills it,
 * so it stays hidden.
 */
public class PopVisitView extends LinearLayout {

    public PopVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
