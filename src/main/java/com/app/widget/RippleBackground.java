/*
 * Runs one endless ValueAnimator whose value, from 0 to 1, is stored in phase. Each update stores
 * the value and invalidates the view, and onDraw turns phase into three circles of growing radius
 * and fading alpha. The animator field also acts as the on/off flag: onDraw draws nothing while it
 * is null. The start and stop aliases all go through the same two methods.
 */
package com.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that draws waves spreading out from its centre behind its children while the ripple
 * runs (start/startRipple/startRippleAnimation begin it, stop/stopRippleAnimation end it).
 */
public class RippleBackground extends RelativeLayout {

    private static final int WAVES = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default, so without this call the waves would never be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#FF6F91"));
    }

    public void startRippleAnimation() {
        // A second start while the ripple is running keeps the current animator instead of
        // stacking a new one on it.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // With infinite repeats, phase sweeps from 0 to 1 every DURATION ms until
        // stopRippleAnimation cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field stops onDraw from drawing and lets the next start build a fresh
            // animator.
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    public void start() {
        startRippleAnimation();
    }

    public void startRipple() {
        startRippleAnimation();
    }

    public void stop() {
        stopRippleAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps an endless animator from invalidating a view that is no longer
        // shown.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius limit is half the smaller side, so the largest wave just touches the nearer
        // edges.
        float max = Math.min(cx, cy);
        for (int i = 0; i < WAVES; i++) {
            // The waves are spaced a third of a cycle apart. For example, with phase 0.5 the
            // fractions are 0.5, 0.833 and 0.167 (wrapped by % 1), giving radii of that fraction
            // of max and alpha 120*(1-f): 60, 20 and 100. Each wave grows and fades as it goes.
            float f = (phase + (float) i / WAVES) % 1f;
            paint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
    }
}
