/*
 * Plays a scripted drag on an activity's decor view by sending a DOWN event at once and then
 * queueing one event per step on the main looper, each 10 ms after the previous one. The last
 * queued step is sent as UP, and every event carries the same down time so the view treats them as
 * one gesture. Positions between the two points follow the interpolator's curve, or a straight
 * line when none is given.
 */
package com.app.util.anim;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Swipes a card by program: plays a finger drag from one screen point to another on the
 * activity's window, so the card stack reacts as if the user had swiped.
 */
public class CardAnimUtils {

    /**
     * Shared ease-in-out curve that callers can pass to animateSlide.
     */
    public static final TimeInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /** Time between two steps of the drag. */
    private static final long STEP_MS = 10;

    private CardAnimUtils() {
    }

    public static void animateSlide(Activity activity, final float fromX, final float fromY, final float toX,
                                    final float toY, final int steps, final TimeInterpolator interpolator) {
        // A null or finishing activity or a non-positive step count sends nothing, not even the
        // DOWN.
        if (activity == null || activity.isFinishing() || steps <= 0) {
            return;
        }
        final View target = activity.getWindow().getDecorView();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long downTime = SystemClock.uptimeMillis();
        // The DOWN is dispatched synchronously on the calling thread; the later steps run on the
        // main looper.
        dispatch(target, downTime, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++) {
            final int step = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fraction of the way along; with 20 steps and no interpolator, step 10 gives
                    // 0.5, so the event lands at the midpoint, and the whole drag takes 200 ms.
                    float t = interpolator == null ? (float) step / steps
                            : interpolator.getInterpolation((float) step / steps);
                    float x = fromX + (toX - fromX) * t;
                    float y = fromY + (toY - fromY) * t;
                    dispatch(target, downTime, step == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y);
                }
            }, STEP_MS * step);
        }
    }

    private static void dispatch(View target, long downTime, int action, float x, float y) {
        // Event time is taken at send time while the down time stays fixed; the event is recycled
        // right after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }
}
