/*
 * Has two modes, chosen by which array is in the arguments. When "items" is present, it builds a
 * list dialog that reports the tapped position and text. When it is absent, it builds a message
 * dialog from the "contents" slots: 0 is the title, 1 and 2 are joined into the message, and 3 and
 * 4 are the button texts. The listeners and type are plain fields, not arguments, so they are not
 * restored when the fragment is recreated. Only the flag, contents and items live in the Bundle.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.app.R;

/**
 * Common OK/cancel dialog, or a list to pick from (create). The texts come as
 * {title, message, extra line, OK text, cancel text}; missing or empty slots are left out or get
 * the default button texts. flag names the caller's dialog kind; type is the filter type of the
 * unread-filter prompt.
 */
public class CommonDiaLog extends FixedDialogFragment {

    private DialogClickListener clickListener;
    private ItemClickListener itemClickListener;
    private int type;

    public static CommonDiaLog newInstance(int flag, String[] contents, DialogClickListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putStringArray("contents", contents);
        dialog.setArguments(args);
        // The listener is set directly on the instance because a Bundle cannot carry it.
        dialog.clickListener = listener;
        return dialog;
    }

    public static CommonDiaLog newInstance(int flag, int type, String content, DialogClickListener listener) {
        // The content goes in slot 1 with a null title, so this dialog has a message and the
        // default buttons only.
        CommonDiaLog dialog = newInstance(flag, new String[]{null, content}, listener);
        dialog.type = type;
        return dialog;
    }

    /** A list of items; a tap reports the item's position and text. */
    public static CommonDiaLog create(int flag, String[] items, ItemClickListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putStringArray("items", items);
        dialog.setArguments(args);
        dialog.itemClickListener = listener;
        return dialog;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every dialog shown this way uses the same tag, "CommonDiaLog".
     */
    public void show(FragmentManager manager) {
        show(manager, "CommonDiaLog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = getArguments().getStringArray("items");
        // Items take precedence: when they are present, the contents slots and the OK/cancel
        // buttons are not used.
        if (items != null) {
            return builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // which is the tapped row's index into the same array, so items[which] is the
                    // text that was shown.
                    if (itemClickListener != null) itemClickListener.onItemClickListener(which, items[which]);
                }
            }).create();
        }
        String[] c = getArguments().getStringArray("contents");
        if (c == null) {
            // With no contents, every slot reads as null, which leaves a dialog with no title or
            // message and the default button texts.
            c = new String[0];
        }
        if (!TextUtils.isEmpty(slot(c, 0))) {
            builder.setTitle(slot(c, 0));
        }
        String message = slot(c, 1);
        if (!TextUtils.isEmpty(slot(c, 2))) {
            // The extra line is appended after a newline. For example, message "A" and extra "B"
            // give "A\nB", and an empty message gives just "B".
            message = TextUtils.isEmpty(message) ? slot(c, 2) : message + "\n" + slot(c, 2);
        }
        builder.setMessage(message);
        // An empty or missing slot 3 or 4 falls back to the R.string.str_ok or R.string.str_cancel
        // text.
        String ok = TextUtils.isEmpty(slot(c, 3)) ? getString(R.string.str_ok) : slot(c, 3);
        String cancel = TextUtils.isEmpty(slot(c, 4)) ? getString(R.string.str_cancel) : slot(c, 4);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (clickListener != null) clickListener.onClickOk();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (clickListener != null) clickListener.onClickCancal();
            }
        });
        return builder.create();
    }

    private static String slot(String[] c, int i) {
        // An index past the end reads as null, so a shorter array is allowed. For example, the
        // two-slot array from the second newInstance has no slots 2 to 4.
        return i < c.length ? c[i] : null;
    }

    public interface DialogClickListener {
        void onClickOk();

        void onClickCancal();
    }

    /** Same callbacks as DialogClickListener, under the name some callers use. */
    public interface OnDialogClickListener extends DialogClickListener {
    }

    /**
     * position is the index into the items array, and text is that item.
     */
    public interface ItemClickListener {
        void onItemClickListener(int position, String text);
    }
}
