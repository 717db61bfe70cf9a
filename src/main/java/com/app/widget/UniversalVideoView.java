/*
 * Adds a stretch mode to VideoView. When it is on, onMeasure takes the whole size that the parent
 * offers and does not fit the video's aspect ratio. The play and seek helpers only forward to
 * VideoView.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** VideoView that can stretch the picture to its whole area (setFitXY) instead of keeping the aspect. */
public class UniversalVideoView extends VideoView {

    private boolean fitXY;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        // A new layout pass is requested so that the changed mode takes effect in the next
        // onMeasure.
        requestLayout();
    }

    public void startPlayback() {
        start();
    }

    public void seekToPosition(int msec) {
        seekTo(msec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            // getDefaultSize(0, spec) returns the spec's size for EXACTLY or AT_MOST and 0 for
            // UNSPECIFIED, so the view fills whatever bounds the parent gives it.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
