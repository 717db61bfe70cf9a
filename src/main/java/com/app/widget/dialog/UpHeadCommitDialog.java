/*
 * A single-button notice that shows the message passed to newInstance, stored in the arguments so
 * it survives re-creation. OK calls onYesOnclick on whichever listener was set last.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.app.ui.BCBaseActivity;

/** After a head photo upload: shows the server's status message (e.g. under review); OK closes. */
public class UpHeadCommitDialog extends SimpleHintDialog {

    /**
     * Shared by both setters, so the later call replaces the earlier listener.
     */
    private Listener listener;

    public static UpHeadCommitDialog newInstance(String message) {
        UpHeadCommitDialog dialog = new UpHeadCommitDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * OnHeadCommitListener extends Listener, so it fits the same field and receives the same
     * callback.
     */
    public void setCommitListener(OnHeadCommitListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager, BCBaseActivity activity, String tag) {
        show(manager, tag);
    }

    public void showWithContext(FragmentManager manager, BCBaseActivity activity, String tag) {
        show(manager, tag);
    }

    @Override
    protected CharSequence message() {
        // Read on each build of the dialog. A null passed to newInstance gives an empty message.
        return getArguments().getString("message");
    }

    @Override
    protected int cancelText() {
        // Returning 0 tells SimpleHintDialog to leave out the second button.
        return 0;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onYesOnclick();
    }

    public interface Listener {
        void onYesOnclick();
    }

    public interface OnHeadCommitListener extends Listener {
    }
}
