/*
 * A frameless, translucent prompt with a single yes button whose click is passed to a listener set
 * through setListener. The dialog does not dismiss itself on that click. Touches outside the first
 * child of the root dismiss it, and dismiss and both show overloads fall back to paths that
 * tolerate state loss instead of failing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

public class CharmHintVipDialog extends FixedDialogFragment {

    private TextView yesButton;
    /**
     * A plain field set by setListener; it is not saved in the arguments, so it is not restored
     * when the fragment is recreated.
     */
    private CharmHintVipListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.charm_hint_vip_dialog_layout, container, false);
        setupViews(contentView);
        return contentView;
    }


    private void setupViews(View contentView) {
        yesButton = (TextView) contentView.findViewById(R.id.img_charm_hint_vip_yes);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, tapping yes does nothing.
                if (listener != null) {
                    listener.onYesOnclick();
                }
            }
        });

        // Touches outside the first child dismiss the dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, MotionEvent arg1) {

                if (arg0 instanceof ViewGroup) {

                    ViewGroup root = (ViewGroup) arg0;
                    View content = root.getChildAt(0);

                    float y = arg1.getY();
                    float x = arg1.getX();
                    if (content != null) {
                        Rect r = new Rect(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                        // Event coordinates and child bounds are both relative to the root. A
                        // touch outside the child's box dismisses the dialog, and the touch is
                        // still left unconsumed.
                        if (!r.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        r.setEmpty();
                    }

                }

                return false;
            }
        });
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Theme_Translucent with no frame leaves the inflated layout as the only thing drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            // Avoids the IllegalStateException a plain dismiss raises after state is saved. The
            // plain dismiss runs only if this call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                // A second failure is only logged, and the dialog stays unshown.
                ft.commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // -1 is returned in place of a back stack id when the transaction overload throws.
        return -1;
    }


    public void setListener(CharmHintVipListener listener) {
        this.listener = listener;
    }


    public interface CharmHintVipListener {
        void onYesOnclick();

    }
}
