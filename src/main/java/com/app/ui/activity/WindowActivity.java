/*
 * Shows a full-screen message box that can appear over the lock screen and turn the display on.
 * Title and body come from the launching intent. While the box is open, a broadcast with action
 * "com.beyond.windowInfo" replaces the text and the attached user. Tapping the body opens
 * WelcomeActivity or HomeActivity with that user and closes the box. setVolume can raise a
 * silenced ringer, play the default notification sound at half system volume, and restore the
 * previous mode and volume after 4 seconds.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

public class WindowActivity extends BCBaseActivity {
	private LinearLayout ll_window_body;
	private TextView tv_window_app_name;
	private TextView tv_window_name;
	private TextView tv_window_content;
	private TextView tv_window_close;
	
	private UserBase userBase;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * System-stream volume saved by setVolume before it changes the volume, so the delayed
	 * Runnable can put it back.
	 */
	private int current;
	
	/**
	 * A newer message arriving while the box is open updates the shown text. Empty strings leave
	 * the current text in place. userBase is always replaced, even by null.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.beyond.windowInfo".equals(action)) {
				userBase = (UserBase) intent.getSerializableExtra("userBase");
				String text = intent.getStringExtra("text");
				String content = intent.getStringExtra("content");
				if (!StringUtils.isEmpty(text)) {
					tv_window_name.setText(text);
				}
				if (!StringUtils.isEmpty(content)) {
					tv_window_content.setText(content);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These window flags and the no-title feature are set before super.onCreate and
		// setContentView, because a window feature must be requested before content is added.
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_activity);

		initView();
		final IntentFilter filter = new IntentFilter();
        filter.addAction("com.beyond.windowInfo");
        registerAppReceiver(mReceiver, filter);
	}
	
	private void initView() {
		userBase = (UserBase) getIntent().getSerializableExtra("userBase");
		String text = getIntent().getStringExtra("text");
		String content = getIntent().getStringExtra("content");
		String app_name = BCApplication.getInstance().getAppName();
		ll_window_body = (LinearLayout)findViewById(R.id.ll_window_body);
		tv_window_app_name = (TextView)findViewById(R.id.tv_window_app_name);
		tv_window_name = (TextView)findViewById(R.id.tv_window_name);
		tv_window_content = (TextView)findViewById(R.id.tv_window_content);
		tv_window_close = (TextView)findViewById(R.id.tv_window_close);
		
		if (!StringUtils.isEmpty(app_name)) {
			tv_window_app_name.setText(app_name + getString(R.string.str_box_title));
		}
		if (!StringUtils.isEmpty(text)) {
			tv_window_name.setText(text);
		}
		if (!StringUtils.isEmpty(content)) {
			tv_window_content.setText(content);
		}
		ll_window_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = null;
				// The "homeActivityOnDestroy" pref defaults to true, so the app restarts through
				// WelcomeActivity unless the home screen is known to be alive.
				if (AppPrefs.getInstance().getBooleanPref("homeActivityOnDestroy", true)) {//HomeActivity不存在
					intent = new Intent(BCApplication.getInstance(), WelcomeActivity.class);
				} else {
					intent = new Intent(BCApplication.getInstance(), HomeActivity.class);
				}
				intent.putExtra("from", "pushMsgBox");
				intent.putExtra("userBase", userBase);
				startActivity(intent);
				finish();
			}
		});
		tv_window_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
        super.onResume();
        startVibration();
	}
	
	/**
	 * Silent and vibrate modes are switched to normal so the sound is heard. Volume is set to half
	 * of the maximum by integer division, so a maximum of 7 gives 3. The original mode and volume
	 * are restored 4000 ms later by the posted Runnable.
	 */
	private void setVolume() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int mode = audio.getRingerMode();
		switch (mode) {
		case AudioManager.RINGER_MODE_SILENT:
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		default:
			break;
		}
		
		audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		current = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)/2, AudioManager.FLAG_PLAY_SOUND);

		Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(this, alarmUri);
		r.play();

		if (mHandler == null) {
			mHandler = new Handler();
		}
		// restore the previous ringer mode and volume after the sound has played
		mRunnable = new Runnable() {
            @Override
            public void run() {
				audio.setRingerMode(mode);
				audio.setStreamVolume(AudioManager.STREAM_SYSTEM, current, AudioManager.FLAG_PLAY_SOUND);
				current = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
            }
        };
        mHandler.postDelayed(mRunnable, 4000);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing the Runnable here means the delayed restore does not run if the box closes
		// within 4 seconds of the sound.
		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mHandler = null;
		}
		
		// 解除广播接收器
		if (mReceiver != null) {
			// Any exception from unregistering is ignored, so closing the box cannot crash here.
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mReceiver = null;
		}
	}

}
