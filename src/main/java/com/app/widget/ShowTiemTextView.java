package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown label of a chat row: setTime gives the seconds left, start shows them (mm:ss) and
 * counts down once a second, telling the listener the seconds left after each tick; it stops at
 * 0 or on cancel.
 */
public class ShowTiemTextView extends TextView {

    private long remainingTime;
    private RemainingTimeListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainingTime--;
            show();
            if (remainingTime > 0) {
                postDelayed(this, 1000);
            } else {
                running = false;
            }
            if (listener != null) {
                listener.onCallBack(remainingTime);
            }
        }
    };

    public ShowTiemTextView(Context context) {
        super(context);
    }

    public ShowTiemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(Long seconds) {
        cancel();
        remainingTime = seconds == null ? 0 : seconds;
    }

    public void setRemainingTimeListener(RemainingTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        running = true;
        show();
        postDelayed(tick, 1000);
    }

    public void cancel() {
        running = false;
        removeCallbacks(tick);
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d", remainingTime / 60, remainingTime % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    public interface RemainingTimeListener {
        void onCallBack(long remaingTime);
    }
}
