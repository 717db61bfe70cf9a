/*
 * A single-button hint. Because cancelText returns 0, SimpleHintDialog leaves out the second
 * button, and only OK calls the listener.
 */
package com.app.widget.dialog;

import com.app.R;

/** Explains the video authentication; OK confirms. */
public class MyAuthenticationVideoDialog extends SimpleHintDialog {

    private OnYesClickListener listener;

    public void setListener(OnYesClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_auth_video);
    }

    @Override
    protected int cancelText() {
        return 0;
    }

    @Override
    protected void onOk() {
        // Back or a touch outside closes the dialog without this call.
        if (listener != null) listener.onYesOnclick();
    }

    public interface OnYesClickListener {
        void onYesOnclick();
    }
}
