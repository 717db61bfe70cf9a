/*
 * Shows an incoming voice invitation from the user passed as the voiceStrategyUser extra, keeping
 * the screen on and looping a ringing sound for up to 60 seconds. Refusing posts a cancel request
 * and closes at once without waiting for the reply. Answering passes the user to the inherited
 * videoChatLaunchApply with arguments 2 and 5. The screen also closes when a VOICE_CALLING_SUCCESS
 * broadcast arrives or the countdown ends, each time through finishActivity, which plays the
 * refuse sound. UmsAgent events record the opening, each visible resume and each button tap.
 */
package com.app.talkchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.VoiceInvitationCancelRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.callback.ResponseCallback;
import com.base.util.LogUtil;
import com.base.callback.ApiCallback;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

public class VoiceStrategyInviteActivity extends MediaPlayerActivity implements ResponseCallback, ApiCallback {

    private UserBase voiceStrategyUser;//邀请人信息
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private int inviteType;

    private CountDownTimer countDownTimer;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice_strategy_invite);
        handler = new Handler();
        // The open event is sent before the intent is checked, so it fires even for an invalid
        // intent.
        UmsAgent.onEvent(mContext,"videoStrategyOpen");
        setPlaySoundListener(this, false);
        play("file:///android_asset/live_call_sound.mp3");//播放声音
        // initData must run first. When it finishes the activity for a bad intent, onCreate still
        // continues: initView returns early, and the receiver is still registered and later
        // removed in onDestroy.
        initData();
        initView();
        registVoiceStrategyReceiver();
    }

    private void registVoiceStrategyReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.look.VOICE_CALLING_SUCCESS");
        registerReceiver(voiceStrategyReceiver, filter);
    }

    private void initData() {
        Intent intent = getIntent();
        // Both the user and the type come only from a valid UserBase extra; otherwise a toast is
        // shown and the activity is finished.
        if (intent != null && intent.hasExtra("voiceStrategyUser") &&
                intent.getSerializableExtra("voiceStrategyUser") != null &&
                intent.getSerializableExtra("voiceStrategyUser") instanceof UserBase){
            voiceStrategyUser = (UserBase) intent.getSerializableExtra("voiceStrategyUser");
            inviteType = intent.getIntExtra("inviteType", 0);
        }else {
            AppUtils.showToast("" + getString(R.string.str_network_b));
            finish();
        }
    }

    private void initView() {
        if (voiceStrategyUser == null) return;
        ImageView headView = (ImageView) findViewById(R.id.iv_voice_strategy_head);
        TextView voiceStrategyName = (TextView) findViewById(R.id.tv_voice_strategy_name);
        TextView refuse = (TextView)findViewById(R.id.tv_voice_strategy_refuse);
        TextView listen = (TextView)findViewById(R.id.tv_voice_strategy_listen);

        if (voiceStrategyUser != null) {
            voiceStrategyName.setText(voiceStrategyUser.getNickName());
            Image image = voiceStrategyUser.getImage();
            if (image != null) {
                // Only the thumbnail is used, and nothing is loaded when it is empty.
                String imgPath = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(imgPath)) {
                    ImageLoader.getInstance().displayImage(mContext, headView, imgPath);
                }
            }
        }
        // Fixed 60-second wait, counted as 60000 ms by countDown.
        countDown(60);
        //拒绝
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext,"videoStrategyClickRefuse");
                voiceStrategyRefuse();
            }
        });
        //接听
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext,"videoStrategyClickAnswer");
                voiceStrategyAccept();
            }
        });
    }

    private void voiceStrategyAccept(){
        if (voiceStrategyUser == null) return;
        // Passes the inviter with 2 and 5; this screen stays open until the success broadcast, the
        // timeout or a refuse tap closes it.
        videoChatLaunchApply(voiceStrategyUser, 2, 5);
    }

    private void voiceStrategyRefuse() {
        if (voiceStrategyUser == null) return;
        VoiceInvitationCancelRequest request = new VoiceInvitationCancelRequest(voiceStrategyUser.getId());
        ApiManager.getInstance().cancelVoiceInvitation(request, ReturnMsgResponse.class, this);
        // Closes right after sending, so the reply only dismisses the dialog or shows a toast.
        finishActivity();
    }


    @Override
    public void onSuccess(String URL, Object result) {
        // No reply needs handling beyond removing the loading dialog.
        dismissLoadingDialog();
    }


    @Override
    public void onFailure(String URL, Throwable error, int code, String msg) {
        dismissLoadingDialog();
        if ("/chat/refuseChat".equals(URL)) {

        }
        // Every failure, for any URL, is shown as a toast.
        AppUtils.showToast(msg);
    }

    @Override
    public void onResponeStart(String URL) {
    }

    @Override
    public void onLoading(String URL, long current, long count) {

    }

    @Override
    public void rebackDefaultStatus() {

    }

    /**
     * 倒计时
     */
    private void countDown(int timeout) {
        // 60 seconds give 60000 ms with a 1000 ms tick; onTick is empty, and onFinish closes the
        // screen with the timeout toast.
        countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finishActivity();
                AppUtils.showToast("" + getString(R.string.str_wait_timeout));
            }
        };
        countDownTimer.start();
    }


    /**
     * 尝试打开前置摄像头
     */
    private Camera openFrontCamera() {
        Camera camera;
        try {
            // Returns null rather than throwing when camera id 1 cannot be opened.
            camera = Camera.open(1);
        } catch (Exception e) {
            camera = null;
        }
        return camera;
    }

    /**
     * 关闭activity
     */
    private void finishActivity() {
        // Cancels the timer first so it cannot fire after an explicit close. It then plays the
        // refuse sound rather than stopping the player, which is released in onDestroy.
        if (countDownTimer != null) countDownTimer.cancel();
        play("file:///android_asset/video_call_refuse.mp3");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and repeats the timer cleanup; the catch covers unregistering a
        // receiver that is not registered.
        release();
        if (countDownTimer != null) countDownTimer.cancel();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        try {
            unregisterReceiver(voiceStrategyReceiver);
        }catch (Exception e){

        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // The visible event is sent on every resume, not only the first.
        UmsAgent.onEvent(mContext,"videoStrategyVisible");
    }

    @Override
    public void onBackPressed() {

    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts the ring on completion, so it loops.
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // A playback error stops and releases the player; returning false reports the error as
        // unhandled.
        stop();
        release();
        return false;
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    private final BroadcastReceiver voiceStrategyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // The success broadcast closes the screen through finishActivity, which plays the
            // refuse sound as every close does.
            if ("com.look.VOICE_CALLING_SUCCESS".equals(intent.getAction())){
                LogUtil.log("Test", "策略语音女，反转发起成功");
                finishActivity();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //防止手机物理返回键跳转至其他界面
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
