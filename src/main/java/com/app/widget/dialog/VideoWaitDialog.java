/*
 * A hint shown while a video call waits, with the open action on OK. OK maps to onClickPay and the
 * second button to onClickCancel.
 */
package com.app.widget.dialog;

import com.app.R;

/** During a video call request: the call needs a membership; "pay" offers the buy screen. */
public class VideoWaitDialog extends SimpleHintDialog {

    private VideoWaitListener listener;

    /**
     * The system uses this constructor when it re-creates the fragment. That instance has no
     * listener, so both buttons then only close the dialog.
     */
    public VideoWaitDialog() {
    }

    /**
     * The listener is held only in this field, not in the arguments, so it is lost on re-creation.
     */
    public VideoWaitDialog(VideoWaitListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_video_wait);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_go_open;
    }

    @Override
    protected void onOk() {
        // Only the OK button calls this. Back or a touch outside reaches neither callback.
        if (listener != null) listener.onClickPay();
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onClickCancel();
    }

    public interface VideoWaitListener {
        void onClickPay();

        void onClickCancel();
    }
}
