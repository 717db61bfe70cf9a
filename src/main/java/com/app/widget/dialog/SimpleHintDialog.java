package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.app.R;

/**
 * Shared form of the app's small hint dialogs: a message (and optionally a view), an OK button
 * and, unless cancelText() is 0, a second button. Back or a touch outside closes without either.
 */
abstract class SimpleHintDialog extends FixedDialogFragment {

    protected abstract CharSequence message();

    protected int okText() {
        return R.string.applogicd_ok;
    }

    protected int cancelText() {
        return R.string.applogicd_cancel;
    }

    protected View contentView() {
        return null;
    }

    protected abstract void onOk();

    protected void onCancelClick() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message())
                .setPositiveButton(okText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onOk();
                    }
                });
        if (cancelText() != 0) {
            builder.setNegativeButton(cancelText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onCancelClick();
                }
            });
        }
        View view = contentView();
        if (view != null) {
            builder.setView(view);
        }
        return builder.create();
    }
}
