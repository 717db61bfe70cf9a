/*
 * A two-button confirmation whose type, content and cancelable flag go into the fragment
 * arguments, so they survive re-creation. onCreateDialog shows the given content, or else the
 * prompt text mapped from the type. The left (negative) button calls onClickLeft and the right
 * (positive) button calls onClickRight.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.R;

/**
 * Two-button confirmation. The type picks the prompt text (newInstanceWithContent gives it
 * directly); the left button declines and the right one confirms.
 */
public class PublicHintDialog extends FixedDialogFragment {

    private OnHintListener listener;

    /**
     * Passes null content, so the prompt text always comes from the type.
     */
    public static PublicHintDialog newInstance(int type, boolean cancelable) {
        return newInstanceWithContent(type, null, cancelable);
    }

    /**
     * The listener is not part of the arguments, so a re-created dialog still has its text but no
     * listener.
     */
    public static PublicHintDialog newInstanceWithContent(int type, String content, boolean cancelable) {
        PublicHintDialog dialog = new PublicHintDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("content", content);
        args.putBoolean("cancelable", cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnHintListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String content = args.getString("content");
        // A null content means the caller used the type form. For example, newInstance(3, false)
        // leads here and shows applogicb_hint_3.
        if (content == null) {
            content = getString(textOfType(args.getInt("type")));
        }
        // This is applied every time the dialog is built. With false, back and a touch outside do
        // not close it, so only the two buttons do.
        setCancelable(args.getBoolean("cancelable"));
        return new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setNegativeButton(R.string.applogicb_hint_left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClickLeft();
                    }
                })
                .setPositiveButton(R.string.applogicb_hint_right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClickRight();
                    }
                })
                .create();
    }

    /**
     * Maps type codes to prompt strings. Any type not listed here, such as 5, falls back to the
     * right button's own label.
     */
    private static int textOfType(int type) {
        switch (type) {
            case 1: return R.string.applogicb_hint_1;   // float chat window permission
            case 2: return R.string.applogicb_hint_2;   // ignore all unread
            case 3: return R.string.applogicb_hint_3;   // block the user
            case 4: return R.string.applogicb_hint_4;   // log out
            case 8: return R.string.applogicb_hint_8;   // cancel speed dating
            case 11: return R.string.applogicb_hint_11; // delete a trend (the trend card's delete button)
            default: return R.string.applogicb_hint_right;
        }
    }

    public interface OnHintListener {
        void onClickLeft();

        void onClickRight();
    }
}
