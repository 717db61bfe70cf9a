/*
 * Asks the user to complete their profile. The confirm button opens CompleteInfoActivity for the
 * current user, the cancel button closes the dialog, and a touch outside the content area also
 * closes it. The class extends DialogFragment directly. Its dismiss and show methods fall back to
 * the variants that tolerate state loss when the normal calls fail.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.app.BCApplication;
import com.app.R;
import com.app.model.User;
import com.app.ui.activity.CompleteInfoActivity;

/**
 * 完善个人资料dialog
 */
public class InterceptInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_intercept_info, container,
                false);
        ((TextView)view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView)view.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started only when BCApplication has a user, but the dialog
                // closes either way.
                User user = BCApplication.getInstance().getUser();
                if (user != null) {
                    Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
                    intent.putExtra("from", "memberSpaceInfo");
                    intent.putExtra("userBase", user);
                    startActivity(intent);
                }
                dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The root's first child is treated as the visible content. Its bounds are in the
                // root's coordinates, the same space as the event's x and y, so a point outside
                // them is a tap on the surrounding area. For example, if the content spans x 40 to
                // 680, a touch at x 10 dismisses on any touch action, including the first down
                // event.
                if (v instanceof ViewGroup) {
                    View childrenView = ((ViewGroup) v).getChildAt(0);
                    if (childrenView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        Rect rc = new Rect(childrenView.getLeft(), childrenView.getTop(), childrenView.getRight(),
                                childrenView.getBottom());
                        if (!rc.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        rc.setEmpty();
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
