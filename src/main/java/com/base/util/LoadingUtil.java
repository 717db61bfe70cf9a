/*
 * Keeps one app-wide loading dialog: show first dismisses any dialog that is already up, then
 * builds a new one on the given activity.
 */
package com.base.util;

import android.support.v4.app.FragmentActivity;

import com.base.widget.LoadingDialog;

/**
 * 不依赖 BaseActivity 的全局加载框（同一时刻只有一个）。
 */
public class LoadingUtil {

	private static LoadingUtil instance;

	/**
	 * This is the one dialog currently tracked; it is null when nothing is shown.
	 */
	private LoadingDialog mDialog;

	public static synchronized LoadingUtil getInstance() {
		if (instance == null) {
			instance = new LoadingUtil();
		}
		return instance;
	}

	/** 在 activity 上显示加载框；activity 为空或已结束时不显示 */
	public void show(FragmentActivity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismiss();
		mDialog = new LoadingDialog(activity);
		mDialog.setMessage(message);
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reference is cleared even when dismiss throws, so the next show starts fresh.
			mDialog = null;
		}
	}
}
