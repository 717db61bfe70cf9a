/*
 * Gives SimpleHintDialog a fixed message and OK label. It forwards the OK and cancel hooks to
 * VoiceAnswerListener as onOkClick and onCloseClick.
 */
package com.app.widget.dialog;

import com.app.R;

/** Answering a voice call needs the password-free package; OK goes on to buy it. */
public class FreePwdVoiceAnswerDialog extends SimpleHintDialog {

    private VoiceAnswerListener listener;

    public static FreePwdVoiceAnswerDialog newInstance() {
        // No arguments are needed, because the message comes only from a string resource.
        return new FreePwdVoiceAnswerDialog();
    }

    public void setListener(VoiceAnswerListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_free_pwd_voice);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_go_open;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onOkClick();
    }

    @Override
    protected void onCancelClick() {
        // The cancel hook is reported as onCloseClick, and it is skipped when no listener is set.
        if (listener != null) listener.onCloseClick();
    }

    public interface VoiceAnswerListener {
        void onOkClick();

        void onCloseClick();
    }
}
