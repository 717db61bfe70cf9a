/*
 * Gives SimpleHintDialog a message built from the amount in the arguments. It overrides cancelText
 * to return 0 and forwards the OK click to OkListener.
 */
package com.app.widget.dialog;

import android.os.Bundle;

import com.app.R;

/** Alipay password-free signing succeeded; shows the red packet amount it brought. */
public class FreePwdSignSuccedDialog extends SimpleHintDialog {

    private OkListener listener;

    public static FreePwdSignSuccedDialog newInstance(String amount) {
        FreePwdSignSuccedDialog dialog = new FreePwdSignSuccedDialog();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        // The amount string is passed as the format argument of
        // R.string.applogicd_free_pwd_signed.
        return getString(R.string.applogicd_free_pwd_signed, getArguments().getString("amount"));
    }

    @Override
    protected int cancelText() {
        // This returns 0, not a string resource id, for the cancel label.
        return 0;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onClickOk();
    }

    public interface OkListener {
        void onClickOk();
    }
}
