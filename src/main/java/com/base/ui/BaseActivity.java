/*
 * Base for the app's screens. Each screen adds itself to a shared static list when created and
 * removes itself when destroyed, and a screen marked with setExit finishes all the others as it is
 * destroyed. The loading dialog is created on first use and reused. Notification dialogs are shown
 * as fragments under one tag. The latest picture or video picker is kept so onActivityResult can
 * pass results back to it. Screens that implement LocationListener can request one location
 * through the application; the request is posted to the main thread and cancelled by stopLocation
 * or onDestroy.
 */
package com.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.R;
import com.base.data.DialogConfig;
import com.base.location.LocationListener;
import com.base.widget.InsertPictureDialog;
import com.base.widget.InsertVideoDialog;
import com.base.widget.LoadingDialog;
import com.base.widget.NotificationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：加载框、通知对话框、插入图片/视频对话框、定位请求、退出应用。
 */
public abstract class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	/** 当前存活的界面，退出应用时逐个关闭 */
	private static final List<BaseActivity> sActivities = new ArrayList<BaseActivity>();

	protected Context mContext = this;

	private LoadingDialog mLoadingDialog;
	private InsertPictureDialog mInsertPictureDialog;
	private InsertVideoDialog mInsertVideoDialog;
	/**
	 * Bound to the main looper, so the posted location request runs on the UI thread whichever
	 * thread calls startLocation.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mLocationRequest;
	/**
	 * Read only in onDestroy and changed only through setExit.
	 */
	private boolean isExit = false;

	/** 界面名（统计/日志用） */
	public abstract String getActivityName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded because the list is static and shared by every screen.
		synchronized (sActivities) {
			sActivities.add(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTrace()) {
			Log.d(TAG, "page start: " + getActivityName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isTrace()) {
			Log.d(TAG, "page end: " + getActivityName());
		}
	}

	/** 是否记录该界面的进入/离开轨迹 */
	protected boolean isTrace() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and location is stopped before super.onDestroy, so no dialog
		// stays attached to the finished window and no queued location request runs afterwards.
		dismissLoadingDialog();
		stopLocation();
		super.onDestroy();
		List<BaseActivity> others;
		synchronized (sActivities) {
			sActivities.remove(this);
			// The copy is taken inside the lock, so the finishing loop below runs without holding
			// it and is unaffected by other screens removing themselves.
			others = new ArrayList<BaseActivity>(sActivities);
		}
		// 退出应用：关闭其余所有界面
		if (isExit) {
			for (BaseActivity activity : others) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/** 标记为退出应用：本界面销毁时一并关闭其它界面 */
	public void setExit(boolean exit) {
		this.isExit = exit;
	}

	// ---------------- 加载框 ----------------

	public void showLoadingDialog() {
		showLoadingDialog(null);
	}

	public void showLoadingDialog(String message) {
		if (isFinishing()) {
			return;
		}
		LoadingDialog dialog = getLoadingDialog();
		dialog.setMessage(message);
		// A call while the dialog is already showing only updates its message; failures from
		// show() are printed, not thrown.
		if (!dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			// 下次显示时不再回调上一次请求的取消监听
			mLoadingDialog.setOnBackCancelListener(null);
			if (mLoadingDialog.isShowing()) {
				try {
					mLoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public LoadingDialog getLoadingDialog() {
		// Created on first use and kept for the screen's life, so every request reuses the same
		// dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		return mLoadingDialog;
	}

	// ---------------- 通知对话框 ----------------

	public void showMessageDialog(String message) {
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setMessage(message);
		ArrayList<String> buttons = new ArrayList<String>();
		buttons.add(getString(R.string.base_close));
		dialogConfig.setButtons(buttons);
		showNotificationDialog(dialogConfig);
	}

	public void showNotificationDialog(DialogConfig dialogConfig) {
		showNotificationDialog(dialogConfig, null);
	}

	/** listener 为空时点任意按钮关闭对话框 */
	public void showNotificationDialog(DialogConfig dialogConfig, NotificationDialog.OnItemClickListener listener) {
		if (dialogConfig == null || isFinishing()) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		// Only one notification dialog lives under the "dialog" tag: any previous one is removed
		// in the same transaction that adds the new one.
		if (prev != null) {
			ft.remove(prev);
		}
		// Putting the transaction on the back stack lets the back key pop the dialog.
		ft.addToBackStack(null);
		NotificationDialog dialog = NotificationDialog.newInstance(dialogConfig);
		dialog.setButtonClickListener(dialogConfig.getButtons(), listener);
		dialog.show(ft, "dialog");
	}

	// ---------------- 插入图片/视频 ----------------

	/** 拍照或相册选一张图 */
	public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageListener listener) {
		showInsertPictureDialog(new InsertPictureDialog(this, false, listener));
	}

	/** 拍照或相册选一张图并裁剪成正方形（头像） */
	public void showInsertCropHeadImageDialog(InsertPictureDialog.OnAddImageListener listener) {
		showInsertPictureDialog(new InsertPictureDialog(this, true, listener));
	}

	/** 拍照或相册选多张图，最多 maxCount 张；没有余量（maxCount 为 0）时不弹出 */
	public void showInsertMultiplePictureDialog(int maxCount, InsertPictureDialog.OnAddImageFinishListener listener) {
		// A count of zero or below shows nothing and never calls the listener.
		if (maxCount > 0) {
			showInsertPictureDialog(new InsertPictureDialog(this, maxCount, listener));
		}
	}

	private void showInsertPictureDialog(InsertPictureDialog dialog) {
		if (isFinishing()) {
			return;
		}
		// Kept so onActivityResult can route camera or gallery results to the most recent picture
		// dialog; each new dialog replaces the previous one.
		mInsertPictureDialog = dialog;
		dialog.show();
	}

	public void showInsertSingleVideoDialog(InsertVideoDialog.OnAddVideoFinishListener listener,
			InsertVideoDialog.OnVideoDialogCancelListener cancelListener) {
		if (isFinishing()) {
			return;
		}
		mInsertVideoDialog = new InsertVideoDialog(this, listener, cancelListener);
		mInsertVideoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture dialog is asked first; when it reports the result as its own, the video
		// dialog never sees it.
		if (mInsertPictureDialog != null && mInsertPictureDialog.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if (mInsertVideoDialog != null) {
			mInsertVideoDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ---------------- 定位 ----------------

	/**
	 * 为实现了 {@link LocationListener} 的界面请求一次定位（系统 LocationManager，见
	 * {@link com.base.BaseApplication#startLocation}），在主线程异步回调；此刻没有可用定位时回调 update(null)。
	 */
	public void startLocation() {
		if (!(this instanceof LocationListener)) {
			return;
		}
		// Any request still queued is dropped and this screen is unregistered before a new request
		// is posted, so repeated calls leave at most one request pending.
		stopLocation();
		mLocationRequest = new Runnable() {
			@Override
			public void run() {
				// Cleared first, because the request has now run and stopLocation must not try to
				// remove it.
				mLocationRequest = null;
				LocationListener listener = (LocationListener) BaseActivity.this;
				com.base.BaseApplication app = com.base.BaseApplication.getInstance();
				// The objects are compared by reference. If the application's last location is the
				// same object after startLocation as before it, no fix arrived during the call, so
				// the listener is unregistered and receives update(null) instead of waiting.
				Object before = app.getLastLocation();
				app.startLocation(listener);
				if (app.getLastLocation() == before) {
					app.stopLocation(listener);
					listener.update(null);
				}
			}
		};
		mHandler.post(mLocationRequest);
	}

	/** 取消尚未回调的定位请求，并停止本界面的定位监听 */
	public void stopLocation() {
		if (mLocationRequest != null) {
			// Removing the runnable stops a request that is posted but not yet run from starting
			// after the screen has stopped.
			mHandler.removeCallbacks(mLocationRequest);
			mLocationRequest = null;
		}
		if (this instanceof LocationListener) {
			// Unregisters even when no request is pending, which onDestroy relies on.
			com.base.BaseApplication.getInstance().stopLocation((LocationListener) this);
		}
	}

	// ---------------- 其它 ----------------

	/** 释放视图树里的图片并清空该 ViewGroup，随后建议回收内存 */
	public void destroyViewGroupAndGC(FrameLayout layout) {
		if (layout == null) {
			return;
		}
		releaseImages(layout);
		layout.removeAllViews();
		// Only a hint to the runtime; collection may not happen at once.
		System.gc();
	}

	/**
	 * Walks the tree depth first: every view loses its background, an ImageView also loses its
	 * image, and only a ViewGroup is descended into.
	 */
	private static void releaseImages(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseImages(group.getChildAt(i));
			}
		}
	}
}
