/*
 * A renewal hint with a renew-labelled OK button. OK maps to onRenewClick and the second button to
 * onCloseClick.
 */
package com.app.widget.dialog;

import com.app.R;

/** The membership has expired; "renew" offers the buy screen. */
public class VipRenewHintDialog extends SimpleHintDialog {

    /**
     * Optional. When no listener is set, both buttons only close the dialog.
     */
    private Listener listener;

    public static VipRenewHintDialog newInstance() {
        return new VipRenewHintDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_vip_renew);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_renew;
    }

    @Override
    protected void onOk() {
        // Back or a touch outside does not reach this method or onCloseClick.
        if (listener != null) listener.onRenewClick();
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCloseClick();
    }

    public interface Listener {
        void onRenewClick();

        void onCloseClick();
    }
}
