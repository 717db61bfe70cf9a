/*
 * Waiting screen for a speed-dating match. It plays a call sound, scrolls description text, and
 * shows either a front-camera preview (type 1) or a voice-mode avatar with a ripple, plus a heart
 * animation. onCreate reads the extras and starts the sound and text; onResume runs initData to
 * open the camera and start the animations, and onPause releases the camera again. Closing by the
 * button, the back key or a RefreshEvent asks for a cancel through cancelSpeedDating, and only its
 * success releases everything in cancelTask and finishes. onDestroy also runs cancelTask.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;


import com.app.BCApplication;
import com.app.callback.ActionListener;
import com.app.event.RefreshEvent;
import com.app.ui.MediaPlayerActivity;
import com.app.uimodule.viewofhot.SpeedTextRollView;
import com.app.util.EventBusHelper;
import com.app.util.StatusBarUtils;
import com.app.widget.RippleBackground;
import com.app.widget.viewflow.CameraView;
import com.base.callback.ApiCallback;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;

public class SpeedDatingActivity extends MediaPlayerActivity implements OnClickListener, ApiCallback, ResponseCallback {

	private ImageView iv_close;// 关闭页面
	private CameraView cameraView;// 预览容器
	private ImageView voice_bg;// 语音预览容器
	private SpeedTextRollView rollView;// 文字滚动控件
	private RippleBackground rb_ripplr;// 语音波纹风控件
	private ImageView ivStarsView;// 飞舞货币

	private AnimationDrawable heartAnim;// 成功心动动画
	private ImageView iv_heart;// 成功心动动画容器

	private ArrayList<String> speedDescList;// 文字滚动内容
	private LinearLayout ll_text_roll;// 文字滚动容器

	private RelativeLayout rv_root_layout;
	private RelativeLayout rv_head;// 头像区域
	private ImageView iv_head;// 头像
	private TextView tv_desc;

	/**
	 * Held between onResume and onPause; null when no front camera was found or opening failed.
	 */
	private Camera camera;
	/**
	 * 1 selects the video branch of initData, and any other value takes the voice branch; the
	 * value is also passed to cancelSpeedDating.
	 */
	private int speedDatingType; // 电话约会 1 视频 语音

	/**
	 * Lens choices understood by openCamera.
	 */
	private final static int FRONT = 1;
	private final static int BACK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_dating_activity_layout);

		EventBusHelper.getInstance().register(this);
		// The type defaults to 1 (video) when the extra is missing; the list may be null, which
		// setSuccessTextRoll treats as empty.
		speedDescList = getIntent().getStringArrayListExtra("speedDescList");
		speedDatingType = getIntent().getIntExtra("speedDatingType", 1);
		// 初始化页面空控件
		rv_root_layout = (RelativeLayout) findViewById(R.id.rv_speed_dating_layout);
		StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.view_speed_dating_status_bar));
		StatusBarUtils.setTransparentStatusBar(this);
		iv_close = (ImageView) findViewById(R.id.iv_speed_dating_close);
		cameraView = (CameraView) findViewById(R.id.cv_speed_dating_camera);

		voice_bg = (ImageView) findViewById(R.id.iv_speed_dating_voice_bg);
		ivStarsView = (ImageView) findViewById(R.id.iv_speed_dating_stars);

		rb_ripplr = (RippleBackground) findViewById(R.id.rb_speed_dating_ripplr);

		rv_head = (RelativeLayout) findViewById(R.id.rv_speed_dating_head);
		iv_head = (ImageView) findViewById(R.id.iv_speed_dating_head);
		tv_desc = (TextView) findViewById(R.id.tv_speed_dating_desc);
		iv_heart = (ImageView) findViewById(R.id.iv_speed_dating_heart);

		ll_text_roll = (LinearLayout) findViewById(R.id.ll_speed_dating_success_text_roll);

		// Passes this activity to the base class's player set-up before the sound asset is played.
		setPlaySoundListener(this, false);
		play("file:///android_asset/" + "live_call_sound.mp3");

		// 设置滚动文字
		setSuccessTextRoll();
	}

	/**
	 * Runs on every onResume, so each resume reopens the camera or restarts the ripple and builds
	 * a new heart animation.
	 */
	private void initData() {
		iv_close.setOnClickListener(this);
		if (speedDatingType == 1) {
			// 视频约会 恢复摄像头
			tv_desc.setText("正在为您视频匹配有缘人 请您耐心等一会");
			voice_bg.setVisibility(View.INVISIBLE);
			rv_head.setVisibility(View.INVISIBLE);
			ivStarsView.setVisibility(View.INVISIBLE);
			cameraView.setVisibility(View.VISIBLE);

			// A missing front camera or a failed open leaves camera null, and that null is still
			// handed to cameraView.
			try {// 为防止引发错误，对摄像头初始化进行try-catch
				camera = openCamera(FRONT);
				// 竖屏预览
				camera.setDisplayOrientation(90);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cameraView.setCamera(camera);// 把Camera注册进我们的CameraView里

			if (rb_ripplr != null) {
				rb_ripplr.stop();
				rb_ripplr.setVisibility(View.GONE);
			}

		} else {
			// 语音动画
			setHeadImageView(BCApplication.getInstance().getUser(), iv_head);
			tv_desc.setText("正在为您语音匹配有缘人 请您耐心等一会");
			voice_bg.setVisibility(View.VISIBLE);
			ivStarsView.setVisibility(View.VISIBLE);
			rv_head.setVisibility(View.VISIBLE);
			// The camera view stays visible in voice mode too, although no camera is opened in
			// this branch.
			cameraView.setVisibility(View.VISIBLE);

			// 语音
			if (rb_ripplr != null) {
				rb_ripplr.start();
				rb_ripplr.setVisibility(View.VISIBLE);
			}

		}

		// 匹配成功动画
		heartAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.speed_dating_heart_anim_list);
		iv_heart.setBackgroundDrawable(heartAnim);
		// Started from a posted runnable, so the animation begins once the view is attached and
		// laid out rather than during onResume itself.
		iv_heart.post(new Runnable() {
			public void run() {
				heartAnim.start();
			}
		});
	}

	@SuppressLint("NewApi")
	private Camera openCamera(int type) {
		int frontIndex = -1;
		int backIndex = -1;
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
			Camera.getCameraInfo(cameraIndex, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontIndex = cameraIndex;
			} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backIndex = cameraIndex;
			}
		}

		if (type == FRONT && frontIndex != -1) {
			return Camera.open(frontIndex);
		} else if (type == BACK && backIndex != -1) {
			return Camera.open(backIndex);
		}

		return null;
	}

	public void closeCameraView() {
		// Stops and releases only while a camera is held, then clears the field, so any later call
		// from onPause, cancelTask or onDestroy does nothing.
		if (camera != null && cameraView != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// 设置滚动文字
	private void setSuccessTextRoll() {
		// A null or empty list hides the roll container; otherwise the roll view is created if
		// needed, added to the container and given the messages.
		if (speedDescList == null || speedDescList.size() == 0) {
			ll_text_roll.setVisibility(View.GONE);
		} else {
			ll_text_roll.setVisibility(View.VISIBLE);
			try {
				if (rollView != null) {
					ll_text_roll.addView(rollView);
				} else {
					rollView = new SpeedTextRollView(this);
					ll_text_roll.addView(rollView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			rollView.setMessages(speedDescList);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_speed_dating_close) {

			closeActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through closeActivity instead of finishing right away; every key
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return false;
	}

	// 关闭页面
	private void closeActivity() {
		// The screen stays open if cancelling fails; only onSuccess releases the resources and
		// finishes.
		cancelSpeedDating(speedDatingType, 1, new ActionListener() {

			@Override
			public void onSuccess() {
				cancelTask();
				finish();
			}

			@Override
			public void onError() {
			}
		});

	}

	// 释放资源
	private void cancelTask() {
		// Stops the ripple, the heart animation if it is running, the camera and the sound player;
		// this runs when a close succeeds and again from onDestroy.
		if (rb_ripplr != null) {
			rb_ripplr.stop();
		}

		if (heartAnim != null && heartAnim.isRunning()) {
			heartAnim.stop();
		}
		closeCameraView();
		hangUpStop();
	}

	@Override
	public void onResponeStart(String apiName) {
		// Every request shows the loading dialog, and both success and failure dismiss it without
		// looking at the result.
		showLoadingDialog();
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onFailure(String apiName, Throwable ex, int code, String msg) {
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTask();
		EventBusHelper.getInstance().unregister(this);
	}

	public void onEventMainThread(RefreshEvent refreshEvent) {
		// A RefreshEvent follows the same cancel-then-close path as the close button.
		closeActivity();
	}

	@Override
	public void rebackDefaultStatus() {

	}

	@Override
	public void onResume() {
		super.onResume();
		initData();

	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停时释放摄像头，onResume 中 initData 会重新打开
		closeCameraView();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Each time playback ends, it is handed to the base class's reStart.
		reStart();
	}

	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
	}

	@Override
	public boolean onError(MediaPlayer musicMediaPlayer, int what, int extra) {
		// A player error stops and releases the sound; returning false reports the error to the
		// player as not handled.
		hangUpStop();
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	private void hangUpStop() {
		stop();
		release();
	}
}
