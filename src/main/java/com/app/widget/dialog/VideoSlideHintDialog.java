package com.app.widget.dialog;

import com.app.R;

/** First-time tip on the video cards: swipe to see the next one. */
public class VideoSlideHintDialog extends SimpleHintDialog {

    public static VideoSlideHintDialog getInstance() {
        return new VideoSlideHintDialog();
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_video_slide);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_got_it;
    }

    @Override
    protected int cancelText() {
        return 0;
    }

    @Override
    protected void onOk() {
        dismiss();
    }
}
