/*
 * Shows a short-lived top card for the user passed in the "userBase" serializable extra, filling
 * name, age, height and thumbnail through setData, and finishes itself 8000 ms after creation.
 * While the card is open, a broadcast with action "com.beyond.windowInfo" carrying a new
 * "userBase" extra sends that user through the same setData path. Tapping the card or the look
 * button opens WelcomeActivity or HomeActivity, chosen by the "homeActivityOnDestroy" preference,
 * with the user attached, then finishes. Tapping the body or close button only finishes. onDestroy
 * removes pending delayed runnables and unregisters the receiver.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

/**
 * 顶部信息提示
 */
public class WindowTopActivity extends BCBaseActivity implements View.OnClickListener {

    /**
     * Bound once in initView. The body and the close button only finish; the card and the look
     * button open the app with the current user.
     */
    private LinearLayout ll_window_top_body;
    private RelativeLayout rv_window_top;
    private ImageView iv_window_top;
    private TextView tv_window_top_name;
    private TextView tv_window_top_age;
    private TextView tv_window_top_height;
    private TextView tv_window_top_look;
    private TextView tv_window_top_close;

    /**
     * The user on screen now. A broadcast replaces it, and the click handlers send it on as the
     * "userBase" extra.
     */
    private UserBase userBase;

    /**
     * mHandler and mRunnable schedule the ringer and volume restore that setVolume sets up;
     * current holds the system stream volume to put back.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private int current;

    //关闭锁屏界面
    private final int TIME = 8 * 1000;
    /**
     * Created on first use in startLocking, so it is bound to the main thread's looper.
     */
    private Handler startLockingHandler = null;
    /**
     * Posted once from onCreate. onDestroy removes it, so a close still pending when the activity
     * is destroyed does not run.
     */
    private Runnable startLockingRunnable = new Runnable() {

        @Override
        public void run() {
            WindowTopActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_top_activity);

        Intent intent = getIntent();
        // The extra may be missing. A null user makes setData finish the activity at once.
        userBase = (UserBase) intent.getSerializableExtra("userBase");

        // userBase must be set before this call, because initView ends by calling setData with it.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beyond.windowInfo");
        // The receiver's setData writes to the views that initView has just bound.
        registerAppReceiver(mReceiver, filter);
        // The close timer starts only here. A broadcast update does not reschedule it, so the
        // 8-second window counts from creation.
        startLocking();
        startVibration();
    }

    /**
     * 延时关闭当前界面
     */
    private void startLocking() {
        if (startLockingHandler == null) {
            startLockingHandler = new Handler();
        }
        // Each call adds one more delayed finish, 8 * 1000 = 8000 ms from now.
        startLockingHandler.postDelayed(startLockingRunnable, TIME);
    }

    private void initView() {
        ll_window_top_body = (LinearLayout) findViewById(R.id.ll_window_top_body);
        rv_window_top = (RelativeLayout) findViewById(R.id.rv_window_top);

        iv_window_top = (ImageView) findViewById(R.id.iv_window_top);
        tv_window_top_name = (TextView) findViewById(R.id.tv_window_top_name);
        tv_window_top_age = (TextView) findViewById(R.id.tv_window_top_age);
        tv_window_top_height = (TextView) findViewById(R.id.tv_window_top_height);
        tv_window_top_look = (TextView) findViewById(R.id.tv_window_top_look);
        tv_window_top_close = (TextView) findViewById(R.id.tv_window_top_close);

        ll_window_top_body.setOnClickListener(this);
        rv_window_top.setOnClickListener(this);
        tv_window_top_look.setOnClickListener(this);
        tv_window_top_close.setOnClickListener(this);

        setData(userBase);
    }

    /**
     * Fills the card from the given user, or finishes the activity if there is none.
     */
    private void setData(UserBase userBase) {
        if (userBase != null) {
            tv_window_top_name.setText(userBase.getNickName());

            int age = userBase.getAge();
            // A missing or non-positive age hides the age view. Age 25 becomes "25" plus the
            // str_annum string.
            if (age < 1) {
                tv_window_top_age.setVisibility(View.GONE);
            } else {
                tv_window_top_age.setText(age + getString(R.string.str_annum));
                tv_window_top_age.setVisibility(View.VISIBLE);
            }

            String height = userBase.getHeight();
            // An empty height hides its view. "170" is shown as "170cm".
            if (StringUtils.isEmpty(height)) {
                tv_window_top_height.setVisibility(View.GONE);
            } else {
                tv_window_top_height.setVisibility(View.VISIBLE);
                tv_window_top_height.setText(height + "cm");
            }

            Image headImage = userBase.getImage();
            if (headImage != null) {
                String url = headImage.getThumbnailUrl();
                // The thumbnail is loaded only when its URL is non-empty. Otherwise the image view
                // keeps whatever it already showed, which matters for broadcast updates.
                if (!StringUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImage(this, iv_window_top, url);
                }
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before the extra is read. A broadcast with no user
            // finishes the card through setData.
            if ("com.beyond.windowInfo".equals(intent.getAction())) {
                userBase = (UserBase) intent.getSerializableExtra("userBase");
                setData(userBase);
            }
        }
    };

    /**
     * Moves a silent or vibrating ringer to normal, and sets the system stream to half its maximum
     * with integer division (max 7 gives 3). It then plays the default notification sound and,
     * 4000 ms later, restores the original ringer mode and the saved volume.
     */
    private void setVolume() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int mode = audioManager.getRingerMode();

        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }

        audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // Saves the pre-change level so the delayed runnable can restore it.
        current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) / 2, AudioManager.FLAG_PLAY_SOUND);

        Ringtone rt = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        rt.play();

        if (mHandler == null) {
            mHandler = new Handler();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // mode was captured before the switch, so this restores the ringer state found on
                // entry.
                audioManager.setRingerMode(mode);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, current, AudioManager.FLAG_PLAY_SOUND);
                current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            }
        };
        mHandler.postDelayed(mRunnable, 4000);
    }

    @Override
    public void onClick(View v) {
        // The four ids map to two actions: finish only, or open the app and then finish.
        if (v.getId() == R.id.ll_window_top_body) {
            finish();
        } else if (v.getId() == R.id.rv_window_top) {

            Intent intent;
            // A missing preference counts as true, so the app is opened through WelcomeActivity
            // unless the flag is stored as false.
            if (AppPrefs.getInstance().getBooleanPref("homeActivityOnDestroy", true)) {
                intent = new Intent(BCApplication.getInstance(), WelcomeActivity.class);
            } else {
                intent = new Intent(BCApplication.getInstance(), HomeActivity.class);
            }
            // The "pushMsgBox" marker and the user travel with either target activity.
            intent.putExtra("from", "pushMsgBox");
            intent.putExtra("userBase", userBase);
            startActivity(intent);

            // The card closes after handing off, so it does not stay over the opened screen.
            finish();

        } else if (v.getId() == R.id.tv_window_top_look) {

            Intent intent;
            if (AppPrefs.getInstance().getBooleanPref("homeActivityOnDestroy", true)) {
                intent = new Intent(BCApplication.getInstance(), WelcomeActivity.class);
            } else {
                intent = new Intent(BCApplication.getInstance(), HomeActivity.class);
            }
            intent.putExtra("from", "pushMsgBox");
            intent.putExtra("userBase", userBase);
            startActivity(intent);

            finish();

        } else if (v.getId() == R.id.tv_window_top_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed and the references dropped, so nothing posted earlier
        // touches this destroyed activity.
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        if (mReceiver != null) {
            // Unregistering is wrapped so that an exception from it does not stop the timer
            // cleanup below. Nulling mReceiver prevents a second attempt.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mReceiver = null;
        }

        if (startLockingHandler != null) {
            if (startLockingRunnable != null) {
                startLockingHandler.removeCallbacks(startLockingRunnable);
                startLockingRunnable = null;
            }
            startLockingHandler = null;
        }
    }
}
