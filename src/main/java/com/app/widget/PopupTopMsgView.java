/*
 * Builds an avatar, a name and a one-line text in code, and stays hidden until bind() gets a
 * non-null user. bind shows the banner and reschedules autoClose on the view's message queue.
 * Either a tap or the timer hides it, clears userBase and tells the listener which way it closed.
 * The tap removes the pending runnable, and onDetachedFromWindow removes it too, so it does not
 * fire after the view leaves the window.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.UserBase;
import com.app.util.ImageLoader;

/**
 * Banner at the top of the home screen showing a newly arrived message: a tap opens the chat
 * with its sender; unanswered it closes after AUTO_CLOSE.
 */
public class PopupTopMsgView extends LinearLayout {

    /**
     * Milliseconds the banner stays up after the last bind, which is five seconds.
     */
    private static final long AUTO_CLOSE = 5000;

    private final ImageView headView;
    private final TextView nameView;
    private final TextView contentView;
    private UserBase userBase;
    private PopTopMsgClickListener listener;

    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            // Cleared so the closed banner holds no user.
            userBase = null;
            if (listener != null) {
                listener.onAutoClose();
            }
        }
    };

    public PopupTopMsgView(Context context) {
        this(context, null);
    }

    public PopupTopMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        headView = new ImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar is 40dp square, four times the 10dp padding.
        addView(headView, new LayoutParams(pad * 4, pad * 4));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        nameView = new TextView(context);
        contentView = new TextView(context);
        contentView.setSingleLine(true);
        texts.addView(nameView);
        texts.addView(contentView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timer so onAutoClose does not follow a click.
                removeCallbacks(autoClose);
                setVisibility(GONE);
                // The user is read and cleared before the listener runs, so a bind() made from
                // inside onClickPopTopMsg keeps its new user.
                UserBase user = userBase;
                userBase = null;
                if (listener != null && user != null) {
                    listener.onClickPopTopMsg(user);
                }
            }
        });
        setVisibility(GONE);
    }

    public void bind(String content, UserBase userBase) {
        this.userBase = userBase;
        // A null user is stored and the method returns without showing or rescheduling, so a
        // banner already on screen keeps its text and timer.
        if (userBase == null) {
            return;
        }
        nameView.setText(userBase.getNickName());
        contentView.setText(content);
        if (userBase.getImage() != null) {
            ImageLoader.getInstance().displayImage(getContext(), headView, userBase.getImage().getThumbnailUrl());
        }
        setVisibility(VISIBLE);
        // Removing first restarts the five seconds on each bind, so an earlier timer cannot cut a
        // new message short.
        removeCallbacks(autoClose);
        postDelayed(autoClose, AUTO_CLOSE);
    }

    public void setPopTopMsgClickListener(PopTopMsgClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoClose);
        super.onDetachedFromWindow();
    }

    public interface PopTopMsgClickListener {
        void onClickPopTopMsg(UserBase userBase);

        void onAutoClose();
    }
}
