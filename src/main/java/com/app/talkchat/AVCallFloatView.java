/*
 * Overlay view for a call running in the background: whoever adds it to the WindowManager must
 * also hand in its layout params and its showing flag, and the call screen feeds it clock text.
 * Each touch sequence is either a drag, once the finger passes the system touch slop, which moves
 * the window by changing its params, or a tap, which reopens the call screen on release.
 */
package com.app.talkchat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * Small overlay window shown while a voice call runs in the background: shows the call time, can be
 * dragged along the screen, and a tap brings the call screen back.
 */
public class AVCallFloatView extends LinearLayout {

    private final WindowManager windowManager;
    private final int touchSlop;
    private final TextView timeView;
    private WindowManager.LayoutParams params;
    private boolean isShowing;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public AVCallFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Touch slop is how far in pixels a finger may move before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.chat_float_view, this);
        timeView = (TextView) findViewById(R.id.tv_chat_float_time);
        if (timeView != null) {
            timeView.setText("00:01");
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setIsShowing(boolean showing) {
        this.isShowing = showing;
    }

    public void setTimeTextView(String time) {
        if (timeView != null) {
            timeView.setText(time);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Down records where the finger is on screen and where the window is at that
                // moment; without params the window position is taken as 0, 0.
                downX = params == null ? 0 : params.x;
                downY = params == null ? 0 : params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 8 px, a 5 px wobble keeps the gesture a tap, while a 12
                // px move makes it a drag for the rest of the gesture.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                // Moves are applied only while params are set and the window is marked as shown,
                // because updateViewLayout needs the view to be attached.
                if (dragging && params != null && isShowing) {
                    // The window is anchored top-right, so x grows towards the left.
                    params.x = downX - (int) dx;
                    params.y = downY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release that never became a drag counts as a tap.
                if (!dragging) {
                    openCall();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void openCall() {
        Intent intent = new Intent(getContext(), VoiceChatActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and
        // REORDER_TO_FRONT brings a running call screen forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }
}
