package com.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Surface the video recorder draws the camera preview (and then the recorded clip) on. */
public class MySurfaceVivew extends SurfaceView {

    public MySurfaceVivew(Context context) {
        super(context);
    }

    public MySurfaceVivew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceVivew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
