/*
 * Shows a bottom-sheet style share dialog with two share rows and a cancel row, and forwards each
 * tap to a ShareActionListener. A tap first dismisses the dialog and then passes through canClick,
 * a 500 ms debounce kept in the clicking flag and reset by posts to handler. The show and dismiss
 * overrides catch state errors and fall back to loss-tolerant fragment transactions. This lets the
 * dialog be shown or closed after the host has saved its state.
 */
package com.app.uimodule.viewofshare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.widget.dialog.FixedDialogFragment;
import com.base.util.callback.ResponseCallback;

public class ShareDialog extends FixedDialogFragment implements View.OnClickListener,
        ResponseCallback {
    public interface ShareActionListener {
        public void onClickShareWXFriend();

        public void onClickShareWX();

        public void onClickShareCancel();
    }
    /**
     * Created on the constructing thread's Looper, which runs the debounce resets, so that thread
     * must have a Looper.
     */
    public Handler handler = new Handler();
    private boolean clicking = false;
    private BCBaseActivity activity;

    private ShareActionListener listener;
    private LinearLayout wxLayout;
    private LinearLayout friendLayout;
    private TextView cancelText;

    /**
     * Attaches an empty arguments Bundle; no values are read from it here.
     */
    public static ShareDialog newInstance() {
	ShareDialog d = new ShareDialog();
	Bundle data = new Bundle();
	d.setArguments(data);
	return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);

	// getDialog must be non-null here, which holds while the fragment shows as a dialog. The
	// animation style and outside-touch cancel apply to that dialog's window.
	getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomSheet_animation;
	getDialog().setCanceledOnTouchOutside(true);
	View view = inflater.inflate(R.layout.share_dialog_layout,
	        container, false);

	wxLayout = (LinearLayout) view.findViewById(R.id.ll_share_wx);
	friendLayout = (LinearLayout) view.findViewById(R.id.ll_share_fric);
	cancelText = (TextView) view.findViewById(R.id.tv_share_cancel);
	wxLayout.setOnClickListener(this);
	friendLayout.setOnClickListener(this);
	cancelText.setOnClickListener(this);
	return view;
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();
	// Every tap dismisses the dialog before any listener call, including a tap on an id not
	// matched below.
	dismiss();
	if (id == R.id.ll_share_wx) {
	    // canClick runs before the listener check, so a tap still starts the debounce window when
	    // no listener is set.
	    if (canClick() && listener != null) {
		    listener.onClickShareWX();
	    }
	} else if (id == R.id.ll_share_fric) {
	    if (canClick() && listener != null) {
		    listener.onClickShareWXFriend();
	    }
	} else if (id == R.id.tv_share_cancel) {
	    if (canClick() && listener != null) {
		    listener.onClickShareCancel();
	    }
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
	try {
	    // Tried first so that a dismiss after the host saved its state does not throw; the plain
	    // dismiss runs only if this call fails.
	    super.dismissAllowingStateLoss();
	} catch (Exception e) {
	    e.printStackTrace();
	    super.dismiss();
	}
    }

    /**
     * Returns true only if the flag was clear; each call sets the flag and posts its own reset 500
     * ms later. Example: calls at 0 ms and 300 ms return true, then false. The first post clears
     * the flag at 500 ms, so a call at 600 ms returns true again.
     */
    protected boolean canClick() {
	boolean click = this.clicking;
	this.clicking = true;
	handler.postDelayed(new Runnable() {

	    @Override
	    public void run() {
		ShareDialog.this.clicking = false;
	    }
	}, 500);
	return !click;

    }

    /**
     * Casting a null context yields null, which the check below catches, while a non-null context
     * that is not a BCBaseActivity throws ClassCastException. The isAdded checks keep the same
     * fragment from being added twice.
     */
    public void showSafely(FragmentManager manager, Context c) {
	activity = (BCBaseActivity) c;
	if (activity == null || activity.isFinishing() || manager == null) {
	    return;
	}
	try {
	    if (!isAdded())
		this.show(manager, "dialog");
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	    if (!isAdded()) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(this, "dialog");
		transaction.commitAllowingStateLoss();
	    }
	}
    }

    @Override
    public void show(FragmentManager manager, String tag) {
	try {
	    super.show(manager, tag);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	    FragmentTransaction transaction = manager.beginTransaction();
	    transaction.add(this, tag);
	    try {
		transaction.commitAllowingStateLoss();
	    } catch (Exception e1) {
		e1.printStackTrace();
	    }
	}
    }

    @Override
    public void onCancel(DialogInterface d) {
	super.onCancel(d);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
	try {
	    return super.show(transaction, tag);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	    return -1;
	}
    }

    /**
     * The ResponseCallback methods have empty bodies, so callbacks routed to this dialog have no
     * effect.
     */
    @Override
    public void onSuccess(String url, Object object) {
    }

    @Override
    public void onFailure(String url, Throwable error, int errorno, String msg) {
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onResponeStart(String url) {
    }

    public void setActionListener(ShareActionListener listener) {
        this.listener = listener;
    }
}
