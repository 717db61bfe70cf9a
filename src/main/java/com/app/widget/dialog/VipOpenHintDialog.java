/*
 * A membership hint whose message includes the other user's nickname, which travels in the
 * arguments. OK maps to onOkClick and the second button to onCloseClick.
 */
package com.app.widget.dialog;

import android.os.Bundle;

import com.app.R;
import com.app.model.UserBase;

/** Chatting with this user needs a membership; OK offers the buy screen. */
public class VipOpenHintDialog extends SimpleHintDialog {

    private Listener listener;

    public static VipOpenHintDialog newInstance(UserBase userBase) {
        VipOpenHintDialog dialog = new VipOpenHintDialog();
        Bundle args = new Bundle();
        // A null user stores an empty name, so the message is still formatted, just without a
        // nickname.
        args.putString("name", userBase == null ? "" : userBase.getNickName());
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        // The stored name fills the string's format argument, and this runs on each build,
        // including after re-creation.
        return getString(R.string.applogicd_vip_open, getArguments().getString("name"));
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
        // The second button only. Back or a touch outside closes the dialog with no callback.
        if (listener != null) listener.onCloseClick();
    }

    public interface Listener {
        void onOkClick();

        void onCloseClick();
    }
}
