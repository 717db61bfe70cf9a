/*
 * Fills in the hooks of SimpleHintDialog: the message, the OK label and the two clicks. The
 * package description comes from the arguments, and each click is forwarded to BuyDialogListener
 * when one is set.
 */
package com.app.widget.dialog;

import android.os.Bundle;

import com.app.R;

/** Offers the password-free package (its description given); OK goes on to buy it. */
public class FreePwdSignSuccedBuyDialog extends SimpleHintDialog {

    private BuyDialogListener listener;

    public static FreePwdSignSuccedBuyDialog newInstance(String serviceDesc) {
        FreePwdSignSuccedBuyDialog dialog = new FreePwdSignSuccedBuyDialog();
        Bundle args = new Bundle();
        // The description is kept in the arguments so that message() can read it back when the
        // dialog is built.
        args.putString("desc", serviceDesc);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(BuyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getArguments().getString("desc");
    }

    @Override
    protected int okText() {
        // This returns a string resource id, not the text itself.
        return R.string.applogicd_go_buy;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onClickOk();
    }

    @Override
    protected void onCancelClick() {
        // The cancel hook is forwarded as onClickCancel. It does nothing when no listener is set.
        if (listener != null) listener.onClickCancel();
    }

    public interface BuyDialogListener {
        void onClickOk();

        void onClickCancel();
    }
}
