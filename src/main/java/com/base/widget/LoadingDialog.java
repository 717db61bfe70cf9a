/*
 * Spinner dialog with an optional message; cancelling it reports to a listener so the caller can
 * stop its work.
 */
package com.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.R;

/**
 * 加载中对话框：转圈 + 可选文字。按返回键取消时通知 {@link OnBackCancelListener}。
 */
public class LoadingDialog extends Dialog {

	/** 用户按返回键取消加载框时回调（调用方一般在此取消请求） */
	public interface OnBackCancelListener {
		void onBackCancel(DialogInterface dialog);
	}

	private TextView mMessageView;
	private String mMessage;
	private OnBackCancelListener mBackCancelListener;

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(true);
		// Touching outside does not cancel, so the back key or a cancel() call is the only way to
		// reach the listener; dismiss() never calls it.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mBackCancelListener != null) {
					mBackCancelListener.onBackCancel(dialog);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_loading_dialog);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mMessageView = (TextView) findViewById(R.id.base_loading_message);
		// The message may be set before onCreate builds the view, so setMessage stores it in
		// mMessage and it is applied here; showMessage does nothing while mMessageView is null.
		showMessage();
	}

	/** 加载框文字，空则只显示转圈 */
	public void setMessage(String message) {
		mMessage = message;
		showMessage();
	}

	private void showMessage() {
		if (mMessageView != null) {
			mMessageView.setText(mMessage);
			mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
		}
	}

	public void setOnBackCancelListener(OnBackCancelListener listener) {
		mBackCancelListener = listener;
	}

	/** Same as {@link #setOnBackCancelListener(OnBackCancelListener)}. */
	public void setBackCancelListener(OnBackCancelListener listener) {
		// Both setters write the same field, so the last call wins.
		mBackCancelListener = listener;
	}
}
