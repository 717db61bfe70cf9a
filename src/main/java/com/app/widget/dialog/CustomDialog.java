/*
 * Keeps one dialog fragment per process in a static field: newInstance reuses it, and
 * onDestroyView clears it so the next call builds a fresh one. Its body is a RelativeLayout root,
 * also held statically. updateContent swaps the root's children whenever a root exists. For every
 * type except 5, a touch outside the first child dismisses the dialog. The showing flag is set by
 * show and cleared by dismiss, cancel and destroy. As a ResponseCallback, success closes the host
 * activity's loading dialog, and failure also shows the error text.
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
import android.widget.RelativeLayout;

import com.app.BCApplication;
import com.app.R;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

public class CustomDialog extends DialogFragment implements ResponseCallback {

    /**
     * Set only by newInstance and cleared in onDestroyView, so a second newInstance call before
     * destruction returns the same object.
     */
    private static CustomDialog instance;
    /**
     * Static, so it refers to whichever root was inflated last; it is null before onCreateView and
     * after onDestroyView.
     */
    private static RelativeLayout rootView;
    private View contentView = null;

    // ----data
    private int dialogType;
    private String title;
    private String message;
    private String tip;

    private boolean cancelable = true;
    private boolean showing = false;

    /**
     * Returns the shared instance, creating it if needed.
     */

    public static CustomDialog newInstance(int dialogType, boolean cancelable) {

        if (instance == null) {
            instance = new CustomDialog();
        }
        // Each call overwrites the type and this class's own cancelable field on the shared
        // object, even when it is already showing.
        instance.cancelable = cancelable;

        instance.dialogType = dialogType;
        return instance;
    }

    /** The shared instance, or null when none is alive (it is dropped in onDestroyView). */
    public static CustomDialog getInstance() {
        return instance;
    }

    /** True from show() until the dialog is dismissed, cancelled or destroyed. */
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent so the layout becomes the dialog's whole root view.
        rootView = (RelativeLayout) View.inflate(getActivity(),
                R.layout.custom_layout, null);
        updateContent(dialogType, title, message, tip);

        if (dialogType != 5) { // 默认是Cancel掉
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) v;
                        // The first child is treated as the content area; its bounds are relative
                        // to the root, matching the event coordinates taken on the root.
                        View main = vg.getChildAt(0);
                        if (main != null) {
                            float y = event.getY();
                            float x = event.getX();
                            Rect rect = new Rect(main.getLeft(), main.getTop(),
                                    main.getRight(), main.getBottom());
                            if (!rect.contains((int) x, (int) y)) {
                                dismiss();
                            }
                            rect.setEmpty();
                        }
                    }
                    // Returning false lets the root still handle the touch after a possible
                    // dismiss.
                    return false;
                }
            });
        }

        return rootView;
    }

    /**
     * @param dialogtype    类型
     * @param title         标题
     * @param message
     * @param tip           帮助
     */

    public void updateContent(int dialogtype, String title, String message,
                              String tip) {
        // Before the view exists or after it is destroyed, nothing is stored, so these arguments
        // are lost rather than applied later.
        if (rootView == null) {
            LogUtil.d("return cause rootView is null.");
            return;
        }
        this.dialogType = dialogtype;
        this.title = title;
        this.message = tip;
        this.tip = tip;

        // Clearing first stops repeated calls from stacking content and detaches contentView, so
        // it can be added again.
        rootView.removeAllViews();

        this.dialogType = dialogtype;

        // The switch has only a default branch, so every type shows the same contentView.
        switch (dialogtype) {
            default:
                if (contentView != null) {
                    rootView.addView(contentView);
                }
                break;
        }

        rootView.requestLayout();
        rootView.invalidate();
    }

    /**
     * 显示dialog，但是如果manager中已经存在了，则不再重复显示
     */
    public void showIfNeeded(FragmentManager manager) {
        // Already attached to a manager, so a second show is skipped.
        if (isAdded()) {
            return;
        }
        User user = BCApplication.getInstance().getUser();
        if (user != null) {
            // Shown only when a user is logged in and that user's gender is not GENDER_GIRL.
            if (user.getGender() != User.GENDER_GIRL) {
                show(manager, "dialog");
            }
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            // Any ManUploadPortrait dialog that is uploading is closed first; errors there are
            // printed so this dialog still shows.
            if (ManUploadPortrait.getInstance().isUploading()) {
                ManUploadPortrait.getInstance().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!isAdded()) {
                this.showing = true;
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            // super.show commits normally and throws IllegalStateException after the activity
            // state is saved; the fragment is then added with a state-loss commit instead.
            e.printStackTrace();
            this.showing = true;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.showing = false;
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        this.showing = false;
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        this.showing = false;
        super.onDestroy();

        // Resets the type so a later reuse starts from type 0.
        if (dialogType != 0) {
            dialogType = 0;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (cancelable) {
            cancelable = false;
        }

        // Empties and drops the static root so later updateContent calls return early.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }

        if (contentView != null)
            contentView = null;
        if (rootView != null)
            rootView = null;
        // Clearing the static makes getInstance return null and newInstance create a new dialog.
        if (instance != null)
            instance = null;
    }

    @Override
    public void onResponeStart(String taskTag) {

    }

    @Override
    public void onSuccess(String taskTag, Object object) {
        if (getActivity() instanceof BCBaseActivity) {
            ((BCBaseActivity) getActivity()).dismissLoadingDialog();
        }

    }

    @Override
    public void onFailure(String taskTag, Throwable error, int errorNo,
                          String strMsg) {
        // Shows the server's error text before hiding the loading dialog.
        AppUtils.showMessage(strMsg);
        if (getActivity() instanceof BCBaseActivity) {
            ((BCBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onLoading(String taskTag, long current, long total) {

    }

}
