/*
 * A hint dialog on the SimpleHintDialog form whose OK button reads as the open action. OK and the
 * second button are passed on as onOkClick and onCloseClick.
 */
package com.app.widget.dialog;

import com.app.R;

/** Showing yourself in the home banner needs the service; OK offers the buy screen. */
public class HotBannerPayDialog extends SimpleHintDialog {

    /**
     * Optional. When no listener is set, either button only closes the dialog.
     */
    private OnPayClickListener listener;

    public static HotBannerPayDialog newInstance() {
        return new HotBannerPayDialog();
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_hot_banner_pay);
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
        if (listener != null) listener.onCloseClick();
    }

    public interface OnPayClickListener {
        void onOkClick();

        void onCloseClick();
    }
}
