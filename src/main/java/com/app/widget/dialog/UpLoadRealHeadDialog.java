/*
 * A hint that shows the user's current head photo as the dialog's view, under a message asking for
 * a real one. The photo URL travels in the arguments. OK maps to onUploadClick and the second
 * button to onCloseClick.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.util.ImageLoader;

/** Shows the user's present head photo and asks for a real one (via the authentication center). */
public class UpLoadRealHeadDialog extends SimpleHintDialog {

    private OnRealHeadActionListener listener;

    public static UpLoadRealHeadDialog newInstance(String headUrl) {
        UpLoadRealHeadDialog dialog = new UpLoadRealHeadDialog();
        Bundle args = new Bundle();
        // Kept in the arguments, so contentView can load the photo again after re-creation.
        args.putString("url", headUrl);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnRealHeadActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.applogicd_upload_real_head);
    }

    @Override
    protected View contentView() {
        // Called from onCreateDialog, so a new ImageView is built, and its image loaded, every
        // time the dialog is built.
        ImageView head = new ImageView(getActivity());
        // 96 dp converted to pixels by hand. At density 3.0 this gives a minimum height of 288
        // pixels.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        head.setMinimumHeight(size);
        // CENTER_INSIDE shrinks a large photo to fit and never enlarges a small one.
        head.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance().displayImage(getActivity(), head, getArguments().getString("url"));
        return head;
    }

    @Override
    protected int okText() {
        return R.string.applogicd_upload_head;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onUploadClick();
    }

    /**
     * The second button only. Back or a touch outside closes the dialog without a callback.
     */
    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCloseClick();
    }

    public interface OnRealHeadActionListener {
        void onUploadClick();

        void onCloseClick();
    }
}
