/*
 * Builds an avatar, a text and two action labels in code, and stays hidden until bind() gets a
 * non-null user. bind sets the text from the type and the nickname, shows the card and restarts a
 * fifteen-second autoClose timer. Both actions go through close(), which cancels the timer, hides
 * the card and hands over the stored user once. "greet" also sends a sayHello request for that
 * user, and Greeting ignores the answer. onDetachedFromWindow drops any pending timer.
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

import com.app.R;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiManager;
import com.app.util.ImageLoader;
import com.base.util.callback.ResponseCallback;

/**
 * Card over the home screen inviting the user to a video chat with someone: "greet" sends that
 * user a greeting instead, "video" starts the call; with no answer it closes after AUTO_CLOSE.
 */
public class PopupVideoView extends LinearLayout {

    /**
     * 15000 ms, so the card waits fifteen seconds for an answer.
     */
    private static final long AUTO_CLOSE = 15000;

    private final ImageView headView;
    private final TextView textView;
    private UserBase userBase;
    private PopVideoClickListener listener;

    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            // The timer only hides the card and notifies the listener; userBase stays until the
            // next bind or tap.
            setVisibility(GONE);
            if (listener != null) {
                listener.onAutoClose();
            }
        }
    };

    public PopupVideoView(Context context) {
        this(context, null);
    }

    public PopupVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        headView = new ImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar is 50dp square, five times the 10dp padding.
        addView(headView, new LayoutParams(pad * 5, pad * 5));
        textView = new TextView(context);
        textView.setPadding(pad, 0, pad, 0);
        // A width of 0 with weight 1 gives the text the room the two labels leave.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView miss = new TextView(context);
        miss.setText(R.string.applogicd_pop_greet);
        miss.setPadding(pad, pad, pad, pad);
        miss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() returns null when no user is stored, for example after a bind with null.
                // Then no greeting is sent, but onClickMiss still runs with null.
                UserBase user = close();
                if (user != null) {
                    // Greeting discards every callback, so the card neither waits for nor shows
                    // the result of the greeting.
                    ApiManager.getInstance().sayHello(new SayHelloRequest(user.getId(), 1), SayHelloResponse.class, new Greeting());
                }
                if (listener != null) {
                    listener.onClickMiss(user);
                }
            }
        });
        addView(miss);
        TextView video = new TextView(context);
        video.setText(R.string.applogicd_pop_video);
        video.setPadding(pad, pad, pad, pad);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBase user = close();
                // onClickVideo runs even when close() returned null, so the listener must accept a
                // null user.
                if (listener != null) {
                    listener.onClickVideo(user);
                }
            }
        });
        addView(video);
        setVisibility(GONE);
    }

    /** type 1 = the user is calling now, otherwise an invitation to call. */
    public void bind(int type, UserBase userBase) {
        this.userBase = userBase;
        if (userBase == null) {
            return;
        }
        // A type of 1 picks the calling text and any other value picks the invitation; both texts
        // take the nickname.
        textView.setText(getContext().getString(type == 1 ? R.string.applogicd_pop_video_calling : R.string.applogicd_pop_video_invite, userBase.getNickName()));
        if (userBase.getImage() != null) {
            ImageLoader.getInstance().displayImage(getContext(), headView, userBase.getImage().getThumbnailUrl());
        }
        setVisibility(VISIBLE);
        // Removing first makes each bind restart the full fifteen seconds.
        removeCallbacks(autoClose);
        postDelayed(autoClose, AUTO_CLOSE);
    }

    public void setPopVideoClickListener(PopVideoClickListener listener) {
        this.listener = listener;
    }

    private UserBase close() {
        // The timer is cancelled before the card is hidden, so onAutoClose never follows a tap.
        removeCallbacks(autoClose);
        setVisibility(GONE);
        UserBase user = userBase;
        // Cleared so each bind's user is handed to at most one action.
        userBase = null;
        return user;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoClose);
        super.onDetachedFromWindow();
    }

    /** The greeting needs no answer on this card. */
    private static class Greeting implements ResponseCallback {
        @Override
        public void onResponeStart(String path) {
        }

        @Override
        public void onLoading(String path, long total, long current) {
        }

        @Override
        public void onSuccess(String path, Object response) {
        }

        @Override
        public void onFailure(String path, Throwable throwable, int code, String msg) {
        }
    }

    public interface PopVideoClickListener {
        void onClickMiss(UserBase userBase);

        void onClickVideo(UserBase userBase);

        void onAutoClose();
    }
}
