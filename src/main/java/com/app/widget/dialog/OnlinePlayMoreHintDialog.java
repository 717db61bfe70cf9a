/*
 * A hint on the SimpleHintDialog form with the open action on OK. The two buttons map to onOkClick
 * and onCloseClick, and the caller chooses what each one leads to.
 */
package com.app.widget.dialog;

import com.app.R;

/** Seeing more trends needs the service or diamonds; OK offers them (the caller decides which). */
public class OnlinePlayMoreHintDialog extends SimpleHintDialog {

    /**
     * Optional. When no listener is set, both buttons only close the dialog.
     */
    private OnHintClickListener listener;

    public static OnlinePlayMoreHintDialog newInstance() {
        return new OnlinePlayMoreHintDialog();
    }

    public void setOnHintClickListener(OnHintClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_online_play_more);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_go_open;
    }

    @Override
    protected void onOk() {
        // Only the OK button gets here. Back or a touch outside reaches neither callback.
        if (listener != null) listener.onOkClick();
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCloseClick();
    }

    public interface OnHintClickListener {
        void onOkClick();

        void onCloseClick();
    }
}
