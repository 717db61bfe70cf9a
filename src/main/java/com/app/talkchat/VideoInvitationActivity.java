/*
 * Shows an incoming video or voice chat invitation taken from the launching intent's
 * VideoChatPushMsg, keeps the screen on and loops a ringing sound until the screen closes.
 * Answering checks microphone and camera permissions, then posts an accept request. Refusing posts
 * a refuse request, and both replies come back through onSuccess or onFailure, told apart by URL
 * path. The screen closes on an accepted call, a refusal, a failed accept, the countdown ending,
 * or a refuse or cancel broadcast, and each of these goes through finishActivity so the timer and
 * player stop first. The back key is swallowed, so these are the only ways out.
 */
package com.app.talkchat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.VideoChatPushMsg;
import com.app.model.request.VideoChatAcceptRequest;
import com.app.model.request.VideoChatRefuseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.VideoChatAcceptResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.BaseApplication;
import com.base.util.callback.ResponseCallback;
import com.base.util.CommonUtil;
import com.base.callback.ApiCallback;
import com.base.util.text.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated permission handlers below are reached through
 * VideoInvitationActivityPermissionsDispatcher, and onRequestPermissionsResult forwards results to
 * it.
 */
@RuntimePermissions
public class VideoInvitationActivity extends MediaPlayerActivity implements ResponseCallback, ApiCallback {

    /**
     * Read once in initData and left null when the intent lacks a valid extra; initView and both
     * apply methods return early in that case.
     */
    private VideoChatPushMsg videoChatPushMsg;

    private CountDownTimer countDownTimer;
    /**
     * Copied from the message type in initView; 2 selects the voice-chat text and any other value
     * the video-chat text.
     */
    private int invitationType; //视频或语音

    /**
     * Caller taken from the invitation; its id goes into both the accept and the refuse request.
     */
    private User sendUser;

    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen lit while the invitation rings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_invitation);
        handler = new Handler();
        // The activity registers itself as the player listener before ringing so that onCompletion
        // can loop the sound.
        setPlaySoundListener(this, false);
        play("file:///android_asset/live_call_sound.mp3");//播放声音
        // initData must run before initView, which reads the message it sets.
        initData();
        initView();
        registVideoChatReceiver();
    }

    /**
     * Listens for the other side's refuse and cancel broadcasts; the receiver is unregistered in
     * onDestroy.
     */
    private void registVideoChatReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.look.VIDEO_REFUSE");
        filter.addAction("com.look.VIDEO_CANCEL");
        registerReceiver(videoChatReceiver,filter);
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra must be present and be a VideoChatPushMsg. Otherwise only a toast is shown and
        // the activity stays open, and initView then returns before wiring the buttons or starting
        // the countdown.
        if (intent != null && intent.hasExtra("videoChatPushMsg") &&
                intent.getSerializableExtra("videoChatPushMsg") != null &&
                intent.getSerializableExtra("videoChatPushMsg") instanceof VideoChatPushMsg){
            videoChatPushMsg = (VideoChatPushMsg) intent.getSerializableExtra("videoChatPushMsg");
        }else {
            AppUtils.showToast("" + getString(R.string.str_network_b));
        }
    }

    private void initView() {
        if (videoChatPushMsg == null) return;
        invitationType = videoChatPushMsg.getType();
        ImageView headView = (ImageView) findViewById(R.id.iv_video_head);
        TextView name = (TextView) findViewById(R.id.tv_video_name);
        TextView videoInvitationText = (TextView) findViewById(R.id.tv_video_desc);
        final TextView voiceDescTwo = (TextView) findViewById(R.id.tv_voice_desc_two);
        ChatModuleBtnLayout btnLayout = (ChatModuleBtnLayout) findViewById(R.id.video_invit_view);
        // Buttons are bound with the invitation type; the listener below ignores the type passed
        // back and sends the same request for either kind of call.
        btnLayout.bindItems(this ,invitationType);

        btnLayout.setOnChatModuleBtnListener(new ChatModuleBtnLayout.ChatModuleBtnListener() {
            @Override
            public void onClickCancel(int type) {
                //拒绝
                videoChatRefuseApply();
            }

            @Override
            public void onClickAnswer(int type) {
                //接听
                videoChatAcceptApply();
            }
        });

        if (invitationType == 2){
            //语音
            videoInvitationText.setText(R.string.str_invite_voice_chat_misc);
        } else {
            //视频
            videoInvitationText.setText(R.string.str_invite_you_video_chat);
        }
        voiceDescTwo.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceDescTwo.setVisibility(View.GONE);
            }
        }, 3000);

        sendUser = videoChatPushMsg.getSendUser();
        if (sendUser != null) {
            name.setText(sendUser.getNickName());
            Image image = sendUser.getImage();
            if (image != null) {
                // Prefers the full image URL and falls back to the thumbnail when it is empty; a
                // user without an image leaves the header unset.
                String imgPath = image.getImageUrl();
                if (StringUtils.isEmpty(imgPath)) {
                    imgPath = image.getThumbnailUrl();
                }
                ImageLoader.getInstance().displayRoundedImage(mContext, headView, imgPath, 20);
            }
        }
        // The countdown length comes from the invitation, in seconds.
        countDown(videoChatPushMsg.getTimeout());
    }

    @Override
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    public void needs() {
    }

    @Override
    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoInvitationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    public void neverAskAgain() {
    }

    /**
     * Sends the accept only when both RECORD_AUDIO and CAMERA are granted, and otherwise starts
     * the permission flow. Because needs() is empty, the user has to tap answer again after
     * granting.
     */
    private void videoChatAcceptApply() {
        if (videoChatPushMsg == null) return;
        if(CommonUtil.hasPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO) &&
            CommonUtil.hasPermission(BaseApplication.getInstance(), Manifest.permission.CAMERA)){
            int onlineStatus = -1;
            // Push type 7 sends online status 14; any other push type sends -1.
            if (videoChatPushMsg.getPushType() == 7) {
                onlineStatus = 14;
            }
            VideoChatAcceptRequest request = new VideoChatAcceptRequest(videoChatPushMsg.getChannelId(), sendUser.getId(), videoChatPushMsg.getType(), onlineStatus);
            ApiManager.getInstance().acceptVideoChat(request, VideoChatAcceptResponse.class, this);
        }else {
            VideoInvitationActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
    }

    /**
     * Refusing needs both the invitation and the caller; the screen stays open until the reply
     * arrives in onSuccess.
     */
    private void videoChatRefuseApply() {
        if (videoChatPushMsg == null || sendUser == null) return;
        VideoChatRefuseRequest request = new VideoChatRefuseRequest(videoChatPushMsg.getChannelId(), sendUser.getId());
        ApiManager.getInstance().refuseVideoChat(request, ReturnMsgResponse.class, this);
    }

    @Override
    public void onSuccess(String URL, Object result) {
        // The loading dialog shown in onResponeStart is dismissed before either reply is handled.
        dismissLoadingDialog();
        if ("/chat/acceptChat".equals(URL)) {
            if (result instanceof VideoChatAcceptResponse) {
                VideoChatAcceptResponse videoChatResponse = (VideoChatAcceptResponse) result;
                if (videoChatResponse != null) {
                    // respCode 0 opens the pay-diamond dialog with "4", and -1 calls
                    // jumpBuyService(0, "29"); both leave the screen open with the timer running.
                    // 1 starts the chat, and any other code, or a reply of the wrong type, closes
                    // the screen via acceptFail.
                    if (videoChatResponse.getRespCode() == 0) {
                        //钻石不足
                        showPayDiamondDialog("4");
                    } else if (videoChatResponse.getRespCode() == -1) {
                        jumpBuyService(0, "29");
                    } else if (videoChatResponse.getRespCode() == 1 && videoChatPushMsg != null) {
                        //接听成功
                        startVideoChat(new VideoConfig(videoChatPushMsg.getChannelId(), videoChatPushMsg.getCanTalkTime(), videoChatPushMsg.getTimeout(), videoChatPushMsg.getSendUser(), videoChatPushMsg.getType(),2));
                        finishActivity();
                    } else {
                        //对接口异常
                        acceptFail();
                    }
                } else {
                    acceptFail();
                }
            } else {
                acceptFail();
            }
        } else if ("/chat/refuseChat".equals(URL)) {
            if (result instanceof ReturnMsgResponse) {
                ReturnMsgResponse msgResponse = (ReturnMsgResponse) result;
                if (msgResponse != null) {
                    // isSucceed 1 plays the refuse sound and closes the screen with a toast; any
                    // other value shows the server message and keeps the screen open.
                    if (msgResponse.getIsSucceed() == 1) {
                        play("file:///android_asset/video_call_refuse.mp3");
                        //拒绝成功
                        finishActivity();
                        AppUtils.showToast("" + getString(R.string.str_denied_call_over));
                    } else {
                        //拒绝失败
                        AppUtils.showToast(msgResponse.getMsg());
                    }
                } else {
                    AppUtils.showToast("" + getString(R.string.str_refuse_fail));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_refuse_fail));
            }
        }
    }

    @Override
    public void onResponeStart(String URL) {
        // Both endpoints show the same loading dialog.
        if ("/chat/acceptChat".equals(URL)) {
            showLoadingDialog();
        } else if ("/chat/refuseChat".equals(URL)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String URL, long current, long count) {

    }

    @Override
    public void onFailure(String URL, Throwable error, int code, String msg) {
        // Any failure only dismisses the dialog and toasts the message, so the screen stays open
        // for another tap or the timeout.
        dismissLoadingDialog();
        if ("/chat/acceptChat".equals(URL)) {

        } else if ("/chat/refuseChat".equals(URL)) {

        }
        AppUtils.showToast(msg);
    }

    @Override
    public void rebackDefaultStatus() {

    }

    /**
     * Handles accept replies that carry no known code or are not the expected type.
     */
    private void acceptFail() {
        //对接口异常
        finishActivity();
        AppUtils.showToast("" + getString(R.string.str_answering_failure));
    }

    /**
     * 倒计时
     */
    private void countDown(int timeout) {
        // Timeout seconds become milliseconds: 30 gives 30000 ms with a 1000 ms tick. onTick does
        // nothing, so only onFinish matters, and a timeout of 0 closes the screen almost at once.
        countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Timer expiry closes the screen the same way as every other exit, then shows the
                // timeout toast.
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
        // Cancelling the timer first keeps a later onFinish from closing the screen again and
        // showing the timeout toast.
        if (countDownTimer != null) countDownTimer.cancel();
        hangUpStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup repeats here for exits that skip finishActivity. unregisterReceiver throws if
        // the receiver is not registered, hence the catch.
        hangUpStop();
        if (countDownTimer != null) countDownTimer.cancel();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        try {
            unregisterReceiver(videoChatReceiver);
        }catch(Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back is ignored both here and in onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarts the ring each time it ends, so it loops until hangUpStop.
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Stops and releases the player on a playback error; returning false reports the error as
        // unhandled.
        hangUpStop();
        return false;
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * Stops playback, then releases the player; runs on every close and again in onDestroy.
     */
    private void hangUpStop() {
        stop();
        release();
    }

    private final BroadcastReceiver videoChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either broadcast closes the screen with a toast saying whether the other side
            // refused or cancelled.
            if (intent == null) return;
            if ("com.look.VIDEO_REFUSE".equals(intent.getAction())){
                //对方拒绝接听
                String msg = getString(R.string.str_other_party_has_refused);
                AppUtils.showToast(""+msg);
                finishActivity();
            }else if ("com.look.VIDEO_CANCEL".equals(intent.getAction())){
                String msg = getString(R.string.str_counterparty_canceled);
                AppUtils.showToast(""+msg);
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
