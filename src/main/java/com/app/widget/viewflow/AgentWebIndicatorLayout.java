/*
 * Paints the page-load progress as a bar in a fixed colour that fills from the left, and hides it
 * once progress reaches 100.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.just.agentweb.BaseIndicatorView;

/** The web page's loading bar: a thin line across the top whose length follows the load progress. */
public class AgentWebIndicatorLayout extends BaseIndicatorView {

    private final Paint paint = new Paint();

    public AgentWebIndicatorLayout(Context context) {
        super(context);
        // Without this call, onDraw would be skipped and the bar never painted.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#FF5A8C"));
    }

    @Override
    public void setProgress(int newProgress) {
        super.setProgress(newProgress);
        if (newProgress >= 100) {
            hide();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar length is the width scaled by progress: 1080 px at progress 40 gives a 432 px
        // bar.
        canvas.drawRect(0, 0, getWidth() * getProgress() / 100f, getHeight(), paint);
    }
}
