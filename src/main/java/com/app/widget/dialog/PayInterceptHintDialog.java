/*
 * A two-button hint whose OK and cancel labels read as stay and leave. Each button is reported to
 * both listener forms that are set, and this class performs no purchase itself.
 */
package com.app.widget.dialog;

import com.app.R;

/**
 * Asked when the user leaves a buy screen: OK stays to buy, cancel leaves. Nothing is bought here.
 * Either listener form may be set.
 */
public class PayInterceptHintDialog extends SimpleHintDialog {

    private PayInterceptListener listener;
    /**
     * Independent of listener, so setting one form does not clear the other.
     */
    private OnHintDialogListener hintListener;

    public static PayInterceptHintDialog newInstance() {
        return new PayInterceptHintDialog();
    }

    public void setListener(PayInterceptListener listener) {
        this.listener = listener;
    }

    public void setOnHintDialogListener(OnHintDialogListener listener) {
        this.hintListener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_pay_intercept);
    }

    @Override
    protected int okText() {
        return R.string.applogicd_pay_intercept_stay;
    }

    @Override
    protected int cancelText() {
        return R.string.applogicd_pay_intercept_leave;
    }

    @Override
    protected void onOk() {
        // If both listeners are set, both hear the click, and listener comes first.
        if (listener != null) listener.onClickOk();
        if (hintListener != null) hintListener.onClickOk();
    }

    @Override
    protected void onCancelClick() {
        // The same order as for OK. Back or a touch outside calls neither listener.
        if (listener != null) listener.onClickCancal();
        if (hintListener != null) hintListener.onClickCancal();
    }

    public interface PayInterceptListener {
        void onClickOk();

        void onClickCancal();
    }

    public interface OnHintDialogListener {
        void onClickOk();

        void onClickCancal();
    }
}
