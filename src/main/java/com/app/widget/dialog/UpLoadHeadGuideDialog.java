/*
 * An upload prompt on the SimpleHintDialog form with an upload-labelled OK button. OK maps to
 * onUploadClick and the second button to onCloseClick.
 */
package com.app.widget.dialog;

import com.app.R;

/** Asks a user without a head photo to upload one. */
public class UpLoadHeadGuideDialog extends SimpleHintDialog {

    /**
     * Typed as the base Listener, so an OnGuideActionListener can be set here as well.
     */
    private Listener listener;

    public static UpLoadHeadGuideDialog newInstance() {
        return new UpLoadHeadGuideDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_upload_head_guide);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_upload_head;
    }

    @Override
    protected void onOk() {
        // Only the OK button calls this. Back or a touch outside reaches neither callback.
        if (listener != null) listener.onUploadClick();
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCloseClick();
    }

    public interface Listener {
        void onUploadClick();

        void onCloseClick();
    }

    /** The same callbacks under the name another screen uses. */
    public interface OnGuideActionListener extends Listener {
    }
}
