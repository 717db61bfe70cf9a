package com.app.widget;

import android.content.Context;

import com.app.uimodule.viewofhot.SpeedTextRollView;

/** The scrolling comments over a playing video (the same roll as SpeedTextRollView). */
public class RollVideoPlayView extends SpeedTextRollView {

    public RollVideoPlayView(Context context) {
        super(context);
    }
}
