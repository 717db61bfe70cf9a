/*
 * Builds a list dialog with a single entry. Choosing the entry closes the menu and calls
 * onClickDel.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.R;

/** Menu shown on a long press on a conversation: one entry that deletes it. */
public class MsgDelDialog extends FixedDialogFragment {

    /**
     * Set after newInstance and not kept when the system re-creates the fragment. In that case the
     * entry only closes the menu.
     */
    private OnDelListener listener;

    public static MsgDelDialog newInstance() {
        return new MsgDelDialog();
    }

    public void setListener(OnDelListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.applogicb_msg_del)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClickDel();
                    }
                })
                .create();
    }

    public interface OnDelListener {
        void onClickDel();
    }
}
