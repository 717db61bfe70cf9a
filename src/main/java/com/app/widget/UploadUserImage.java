package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * Prompt on the home grid asking the user to upload a head photo: shows the current head, and a
 * tap opens the head upload screen. restartHideTimer starts the timer that hides it again.
 */
public class UploadUserImage extends LinearLayout {

    private static final long SHOW_MILLIS = 10000;

    private final ImageView headView;
    private BCBaseActivity activity;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public UploadUserImage(Context context) {
        this(context, null);
    }

    public UploadUserImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        headView = new ImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headView, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setPadding(size / 4, 0, 0, 0);
        text.setText(R.string.applogicd_upload_head_hint);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.jumpUpHeadActivity();
                }
            }
        });
    }

    public void setYybase(BCBaseActivity activity) {
        this.activity = activity;
        refreshImage();
    }

    /** Shows the user's current head (after an upload it is the new one). */
    public void refreshImage() {
        if (activity != null) {
            activity.setHeadImageView(BCApplication.getInstance().getCurrentUser(), headView);
        }
    }

    /** Starts (again) the timer after which the prompt hides itself. */
    public void restartHideTimer() {
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
