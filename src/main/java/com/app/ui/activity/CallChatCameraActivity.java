/*
 * Shows an outgoing call screen with a camera preview for the UserBase in the intent: the front
 * camera previews in a CameraView while a ringtone plays and a 25 second timer drives the screen's
 * text and dialogs. A payment check started in onCreate sets isPay asynchronously through
 * onSuccess, and the timer branches on it at two moments set by a random offset. Paid users are
 * sent away with a call-back-later toast; unpaid ones get a waiting text and VideoWaitDialog. The
 * buttons turn the camera off and on, swap lenses, or refuse. Each exit goes through
 * finishActivity, which broadcasts the cancel message unless isPay is set and sends reply code "1"
 * while isSendMsg holds.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.account.MessageStore;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.model.request.CancelVideoRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.response.IsPayResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.widget.dialog.VideoWaitDialog;
import com.app.widget.viewflow.CameraView;
import com.base.callback.ApiCallback;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.image.DisplayOptions;
import com.base.util.text.StringUtils;

import java.io.IOException;

public class CallChatCameraActivity extends MediaPlayerActivity implements ApiCallback, ResponseCallback {

    private static final int FRONT = 1;//前置摄像头标记

    private static final int BACK = 2;//后置摄像头标记

    /**
     * -1 until openCamera runs; after that it holds the side last requested, even when no camera
     * of that side exists.
     */
    private int currentCameraType = -1;//当前打开的摄像头标记

    private CameraView cameraView;//显示摄像头view

    private Camera camera;

    private UserBase userBase;

    private ImageView iv_finish;// 拒绝

    private TextView tv_camera_close;// 关闭摄像按钮

    private TextView tv_camera_change;// 切换摄像头按钮

    private TextView tv_des;// 是否接听描述

    private ImageView userHeadPhoto;

    private TextView tv_nickName;

    private CountDownTimer countDownTimer;

    /**
     * Pixel size read from a dimension and used as both the width and the height of the avatar
     * load.
     */
    private int userImgWh;

    /**
     * Decoded once and passed twice to DisplayOptions for the avatar load.
     */
    private Bitmap defaultBitmap;

    /**
     * When true, finishActivity sends the cancel reply; refusing and the wait dialog's cancel set
     * it, while timeout, the paid exit and pay clear it.
     */
    private boolean isSendMsg = true;// 发送邀请，拒绝 接听的消息

    /**
     * Stays false until the isPay response arrives with isMsgPayment 1, so a timer branch that
     * runs earlier, or a session with no logged-in user, counts as unpaid.
     */
    private boolean isPay = false;// 默认没有购买

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag and the no-title feature are applied before setContentView, since a
        // window feature must be requested before content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_chat_camera);

        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
        userImgWh = (int) BCApplication.getInstance().getResources().getDimension(R.dimen.call_chat_camera_w);

        // Runs before the intent is read because it needs only the logged-in user.
        checkIsPay();
        initView();
        setPlaySoundListener(this);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("userBase")) {
            if (getIntent().getSerializableExtra("userBase") != null && getIntent().getSerializableExtra("userBase") instanceof UserBase) {
                userBase = (UserBase) getIntent().getSerializableExtra("userBase");
            }
        }

        if (userBase != null) {
            //设置用户信息
            bindUserInfo();

            // Any failure while opening is printed and camera may stay null; the view is still
            // given whatever camera is held.
            try {
                // 打开前置摄像头
                camera = openCamera(FRONT);
                // 90 degrees turns the preview to portrait.
                camera.setDisplayOrientation(90);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 把camera设置给预览view
            cameraView = (CameraView) findViewById(R.id.cameraview);
            cameraView.setCamera(camera);
        } else {
            // With no user there is nobody to reply to, so the screen closes at once without the
            // reply.
            isSendMsg = false;
            finishActivity();
        }

    }

    /**
     * 验证用户是否已付费
     */
    private void checkIsPay() {
        // Skipped when no user is logged in, which leaves isPay false.
        if (BCApplication.getInstance().getUser() != null) {
            ApiManager.getInstance().isPay(new IsPayRequest(BCApplication.getInstance().getUser().getId(), 0), IsPayResponse.class, this);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        userHeadPhoto = (ImageView) findViewById(R.id.iv_call_camera_image);
        iv_finish = (ImageView) findViewById(R.id.iv_call_camera_finish);
        tv_nickName = (TextView) findViewById(R.id.tv_call_camera_name);
        tv_des = (TextView) findViewById(R.id.tv_call_camera_desc);
        tv_camera_close = (TextView) findViewById(R.id.tv_call_camera_close);
        tv_camera_change = (TextView) findViewById(R.id.tv_call_camera_change);

        // 关闭摄像头按钮
        tv_camera_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null camera is the off state, so the same button closes or reopens it and
                // flips its label.
                if (camera != null) {
                    closeCameraView();
                    tv_camera_close.setText("" + getString(R.string.str_turn_on_camera));
                } else {
                    // 重新打开摄像头
                    openCameraView();
                    tv_camera_close.setText("" + getString(R.string.str_turn_off_camera));
                }
            }
        });

        // 切换按钮
        tv_camera_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换摄像头
                changeCamera();
            }
        });

        // 拒绝
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSendMsg = true;
                finishActivity();
            }
        });


        // 25秒倒计时
        int randomInt = AppUtils.randomInt(6, 10);
        LogUtil.debug("Test", "randomInt： " + randomInt);
        countDownTimer = new CountDownTimer(25000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 16999 ms gives 16.
                int sec = Integer.parseInt(String.valueOf((millisUntilFinished / 1000)));
                LogUtil.debug("Test", "剩余： " + sec + " 秒");

                // With randomInt 8, this branch matches at 17 seconds left and the next at 15, two
                // seconds later; at the first match only unpaid users see the waiting text.
                if (sec == 25 - randomInt) {
                    if (isPay) {
                    } else {
                        tv_des.setText("" + getString(R.string.str_accepted_and_waiting));
                        tv_des.setTextColor(getResources().getColor(R.color.color_5dbe6d));
                    }

                } else if (sec == 23 - randomInt) {
                    // 判断是否已付费
                    if (isPay) {
                        // A paid user is sent away without the reply and, since isPay holds,
                        // without the broadcast.
                        isSendMsg = false;
                        finishActivity();
                        AppUtils.showToast("" + getString(R.string.str_please_call_back_later));
                    } else {
                        // Cancel refuses and sends the reply; pay clears isSendMsg and opens the
                        // buy service with 0 and "4".
                        new VideoWaitDialog(new VideoWaitDialog.VideoWaitListener() {
                            @Override
                            public void onClickCancel() {
                                isSendMsg = true;
                                finishActivity();
                            }

                            @Override
                            public void onClickPay() {
                                isSendMsg = false;
                                jumpBuyService(0, "4");
                            }
                        }).show(getSupportFragmentManager(), "videoWaitDialog");

                        tv_des.setText("" + getString(R.string.str_accepted_and_waiting));
                        tv_des.setTextColor(getResources().getColor(R.color.color_5dbe6d));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Timeout exits without the reply; the hung-up toast is shown only to unpaid
                // users.
                isSendMsg = false;
                finishActivity();
                if (!isPay) {
                    AppUtils.showToast("" + getString(R.string.str_other_party_has_hung_up));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 关闭当前页面逻辑
     */
    private void finishActivity() {
        // 取消聊天框的邀请语音 视频状态
        if(!isPay){
            // The broadcast goes out only for unpaid users, and it comes before the reply.
            sendVideoCancelMsg();
        }
        if (countDownTimer != null) countDownTimer.cancel();
        if (userBase != null && isSendMsg) {
            // Code "1" marks a refusal from this screen; the incoming screen sends "2".
            ApiManager.getInstance().cancelVideoReply(new CancelVideoRequest(userBase.getId(), "1"));
        }
        finish();
    }


    // 按标记打开前置或后置摄像头，没有对应的摄像头时返回 null
    @SuppressLint("NewApi")
    private Camera openCamera(int which) {
        // -1 marks a facing that was not found.
        int frontCamera = -1;
        int backCamera = -1;
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Every index is scanned, and the last camera of each facing wins.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamera = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCamera = i;
            }
        }

        // Recorded before opening, so currentCameraType names the requested side even when null is
        // returned.
        currentCameraType = which;

        if (which == FRONT && frontCamera != -1) {// 前置摄像头
            return Camera.open(frontCamera);
        } else if (which == BACK && backCamera != -1) { // 后置摄像头
            return Camera.open(backCamera);
        }
        return null;
    }

    // Switch the camera from rear to front and vice versa
    private void changeCamera() {
        try {

            // There is nothing to swap while the camera is off.
            if (camera == null) {
                return;
            }
            // The held camera is released before another is opened, since Camera.open cannot open
            // a camera that is still held.
            camera.stopPreview();
            camera.release();

            // Front goes to back, falling back to front when there is no back camera; back goes to
            // front the same way.
            if (currentCameraType == FRONT) {
                camera = openCamera(BACK);
                if (camera == null) camera = openCamera(FRONT);
                camera.setDisplayOrientation(90);
            } else if (currentCameraType == BACK) {
                camera = openCamera(FRONT);
                if (camera == null) camera = openCamera(BACK);
                camera.setDisplayOrientation(90);
            }
            // The new camera is attached to the existing surface and its preview is restarted.
            camera.setPreviewDisplay(cameraView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭照相机
     */
    public void closeCameraView() {
        if (camera != null) {
            // Hiding the view and nulling camera set the off state that the toggle button checks.
            cameraView.setVisibility(View.INVISIBLE);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 打开照相机
     */
    private void openCameraView() {

        try {
            // 打开前置摄像头
            camera = openCamera(FRONT);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置camera
        cameraView.setCamera(camera);
        cameraView.setVisibility(View.VISIBLE);
        // 更改状态 切换按钮
        currentCameraType = BACK;
        changeCamera();
    }

    private void bindUserInfo() {

        if (userBase.getImage() != null && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
            String imageUrl = userBase.getImage().getThumbnailUrl();
            if (imageUrl.startsWith("http") && !StringUtils.isEmpty(imageUrl)) {
                // The URL is stored as the view's tag before the load, and the image is requested
                // as a userImgWh square.
                userHeadPhoto.setTag(imageUrl);
                BCApplication.getInstance().getImageLoader().loadImage(imageUrl, DisplayOptions.create(userHeadPhoto, defaultBitmap, defaultBitmap), userImgWh, userImgWh, true);
            }

        }

        String nickNameText = userBase.getNickName();
        if (!TextUtils.isEmpty(nickNameText)) {
            tv_nickName.setText(nickNameText);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen closes only through refuse, the dialog or the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any sound still playing is stopped before the asset ringtone starts again.
        if (isPlaying()) {
            stop();
        }
        play("file:///android_asset/live_call_sound.mp3");
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ringtone is released while hidden; onResume plays it again.
        release();// 释放声音
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reStart();
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        release();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and the camera released so the camera hardware is freed when the
        // screen goes away.
        if (countDownTimer != null) countDownTimer.cancel();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        release();// 销毁资源
    }

    @Override
    public void onResponeStart(String requestUrl) {

    }

    @Override
    public void onLoading(String tag, long count, long current) {

    }

    @Override
    public void onSuccess(String tag, Object object) {
        // Only the isPay tag is handled; any other response leaves isPay unchanged.
        if ("/user/isPay".equals(tag)) {
            if (object != null && object instanceof IsPayResponse) {
                IsPayResponse isPayResponse = (IsPayResponse) object;
                if (isPayResponse != null) {
                    // An isMsgPayment of 1 marks the user as paid; any other value marks them
                    // unpaid.
                    if (isPayResponse.getIsMsgPayment() == 1) {
                        isPay = true;
                    } else {
                        isPay = false;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {

    }

    /**
     * 如果是打开摄像头邀请拒绝，则发送广播到聊天详情，设置view状态
     */
    private void sendVideoCancelMsg() {
        // Skipped when no user was passed.
        if (userBase != null) {
            String imUserId = userBase.getId();
            Message tempMessage = MessageStore.getInstance().getTempMessage(imUserId);
            Intent intent = new Intent("com.base.CANCEL_VIDEO_MSG");
            intent.putExtra("tempMessage", tempMessage);
            sendBroadcast(intent);
        }
    }

    @Override
    public void rebackDefaultStatus() {

    }
}
