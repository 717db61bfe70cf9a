/*
 * Draws each of five stars in grey, then draws it again in amber, clipped to the part of the mark
 * that falls on that star, so a mark of 3.5 fills three stars and the left half of the fourth. The
 * size comes from density alone: 18 dp stars with 6 dp gaps, plus padding. Touches are used only
 * when a listener is set and the view is enabled; the touch position picks a whole mark, which
 * goes through setStarMark before the listener hears it.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Row of five stars showing a mark from 0 to 5; when a listener is set the user can tap/drag a whole-star mark (1-5). */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int STAR_COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    /**
     * Always between 0 and 5 once set through setStarMark; it starts at 0.
     */
    private float starMark;
    private OnStarChangeListener listener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        onPaint.setColor(Color.parseColor("#FFC107"));
        offPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped: 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    private float starSize() {
        return 18 * density;
    }

    private float spacing() {
        return 6 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: 5 * 18 + 4 * 6 = 114 dp before padding.
        int width = (int) (STAR_COUNT * starSize() + (STAR_COUNT - 1) * spacing());
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) starSize() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing());
            buildStar(left, top, size);
            canvas.drawPath(star, offPaint);
            // The part of star i that the mark covers, from 0 to 1: for a mark of 3.5, star 3 gets
            // 0.5 and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the one shared Path as ten points 36 degrees apart, starting straight up and
     * alternating the outer radius with an inner radius of 0.4 times it.
     */
    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the bar only displays a mark and leaves touches to the default
        // handling.
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each cell is one star plus one gap; at density 1 a cell is 24 px, so x = 30 gives
            // ceil(1.25) = 2, and x at or left of the padding gives 0 or less, which is clamped to
            // 1.
            int mark = (int) Math.ceil(x / (starSize() + spacing()));
            mark = Math.max(1, Math.min(STAR_COUNT, mark));
            // The listener hears only real changes, not every move within the same star.
            if (mark != starMark) {
                setStarMark(mark);
                listener.onStarChange(mark);
            }
            // Consuming the touch down is what lets this view go on receiving the moves and the
            // up.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
