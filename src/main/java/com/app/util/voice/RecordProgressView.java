/*
 * Draws a progress bar as two rectangles: a full-width track and, over it, a fill whose width is
 * the share progress/max of the view width. The setters clamp their values and call invalidate so
 * onDraw repaints with the new numbers. onMeasure takes its width from the layout and defaults the
 * height to 4dp.
 */
package com.app.util.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar showing how much of the allowed recording time (voice or video) is used:
 * a grey track with the elapsed part filled.
 */
public class RecordProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * After setMax this is never zero, because onDraw divides by it. It is 100 by default, so
     * progress reads as a percentage until a max is set.
     */
    private int max = 100;
    private int progress;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FF5A7E"));
    }

    public void setMax(int max) {
        // A zero or negative max becomes 1, which keeps the division in onDraw defined.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: with max 60, setProgress(75) stores 60 and setProgress(-3) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 4dp in pixels, so 12 on a density-3 screen. resolveSize lets an exact height from the
        // layout win, and an AT_MOST limit caps it.
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        // The fill width is w * progress / max in float: a width of 300 with progress 15 of max 60
        // fills 75 pixels.
        canvas.drawRect(0, 0, w * (float) progress / max, h, progressPaint);
    }
}
