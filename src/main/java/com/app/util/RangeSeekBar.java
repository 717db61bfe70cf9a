/*
 * Holds the slider state as min, max, minGap and the left and right values, and maps values to
 * pixels across the width minus one thumb radius at each end. setRange and setRules choose one or
 * two thumbs and clamp the current values without notifying the listener. setProgress, setValue
 * and touch drags all end in changed, which redraws and reports, with isFromUser true only for
 * touches. A touch down picks the nearer thumb, and later moves keep dragging that same thumb
 * until the next down.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with one thumb (setRange + setProgress: the value is reported as the left
 * value) or two thumbs (setRules + setValue: a left and right value kept at least a given gap apart).
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnRangeChangedListener listener;
    private float min = 0f;
    private float max = 100f;
    private float minGap = 0f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private boolean twoThumbs;
    /**
     * Set on each touch down and read by moveThumb for the moves and the up that follow.
     */
    private boolean draggingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(3 * density);
        selectedPaint.setColor(Color.parseColor("#FF5A7E"));
        selectedPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#55000000"));
        // Paint shadow layers on shapes only draw in a software layer, so hardware acceleration is
        // turned off for this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** One-thumb slider from min to max. */
    public void setRange(float min, float max) {
        twoThumbs = false;
        setBounds(min, max, 0f);
    }

    /** Two-thumb slider from min to max whose thumbs stay at least minGap apart. */
    public void setRules(float min, float max, float minGap) {
        twoThumbs = true;
        setBounds(min, max, minGap);
    }

    private void setBounds(float min, float max, float minGap) {
        this.min = min;
        // A max not above min becomes min + 1, so xOf and valueOf never divide by zero;
        // setRange(5, 5) gives the span 5 to 6.
        this.max = max > min ? max : min + 1;
        // The gap is held between zero and the span: setRules(0, 10, 20) gives a gap of 10, which
        // pins the thumbs to the two ends.
        this.minGap = Math.max(0f, Math.min(minGap, this.max - this.min));
        leftValue = clamp(leftValue, this.min, this.max);
        // In two-thumb mode the right thumb returns to max on every call, so setValue must come
        // after setRules.
        rightValue = twoThumbs ? this.max : clamp(rightValue, this.min, this.max);
        invalidate();
    }

    /** Places the (left) thumb at value. */
    public void setProgress(float value) {
        // With two thumbs the left value also stays at least minGap below the right one.
        leftValue = clamp(value, min, twoThumbs ? rightValue - minGap : max);
        changed(false);
    }

    public void setValue(float left, float right) {
        // The two values may come in either order; the smaller one becomes the left value.
        float l = clamp(Math.min(left, right), min, max);
        float r = clamp(Math.max(left, right), min, max);
        // Too close a pair is widened upward and held at max: from 0 to 100 with gap 10,
        // setValue(95, 98) gives r = 100 and l = 90.
        if (r - l < minGap) {
            r = Math.min(max, l + minGap);
            l = r - minGap;
        }
        leftValue = l;
        rightValue = r;
        changed(false);
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            // With one thumb the left value is reported in both places.
            listener.onRangeChanged(this, leftValue, twoThumbs ? rightValue : leftValue, fromUser);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float xOf(float value) {
        float r = thumbRadius();
        // Example at density 1 with a width of 220: r = 10, so value 50 of 0 to 100 lands at 10 +
        // 200 * 0.5 = 110.
        return r + (getWidth() - 2 * r) * (value - min) / (max - min);
    }

    private float valueOf(float x) {
        float r = thumbRadius();
        float width = getWidth() - 2 * r;
        // Before layout the width is not positive and min is returned; positions past the ends are
        // not clamped here, since moveThumb clamps them.
        return width <= 0 ? min : min + (x - r) / width * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one thumb plus 8 dp of room for the shadow.
        int height = (int) (thumbRadius() * 2 + 8 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = thumbRadius();
        canvas.drawLine(r, cy, getWidth() - r, cy, trackPaint);
        float lx = xOf(leftValue);
        if (twoThumbs) {
            float rx = xOf(rightValue);
            canvas.drawLine(lx, cy, rx, cy, selectedPaint);
            canvas.drawCircle(rx, cy, r, thumbPaint);
        } else {
            // With one thumb the selected part runs from the start of the track to the thumb.
            canvas.drawLine(r, cy, lx, cy, selectedPaint);
        }
        // The left thumb is drawn last, so it sits on top when the two thumbs overlap.
        canvas.drawCircle(lx, cy, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tie goes to the left thumb: with left 20 and right 60, a touch at 40 drags the
                // left one.
                draggingLeft = !twoThumbs || Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel position is applied before the stop callback, so the listener
                // sees the final value first.
                moveThumb(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (draggingLeft) {
            leftValue = clamp(value, min, twoThumbs ? rightValue - minGap : max);
        } else {
            // The right thumb stays at least minGap above the left one; in one-thumb mode this
            // branch is never reached, because draggingLeft is always true there.
            rightValue = clamp(value, leftValue + minGap, max);
        }
        changed(true);
    }
}
