/*
 * Shows an incoming video or voice invitation from the UserBase passed in the intent; it rings
 * while visible and closes itself after 45 seconds or when the user hangs up. For a video
 * invitation, the invitation's URL is fetched with Volley, and the response body becomes the path
 * that the video view plays in a loop. Hangup and timeout both end in finishActivity, and two
 * flags decide what it does: isSendMsg sends a cancel reply with code "2", and
 * isSendVideoCancelMsg broadcasts the user's stored temp message. Answering clears the reply flag,
 * then routes to a sign-up screen or to one of three dialogs, chosen by login state and a page
 * count.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.app.BCApplication;
import com.app.R;
import com.app.account.MessageStore;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.model.UserVideo;
import com.app.model.request.CancelVideoRequest;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.widget.UniversalVideoView;
import com.app.widget.dialog.FreePwdVoiceAnswerDialog;
import com.app.widget.dialog.VideoWaitDialog;
import com.app.widget.dialog.WithoutCodeDialog;
import com.base.BaseApplication;
import com.base.callback.ApiCallback;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

public class CallChatActivity extends MediaPlayerActivity implements ApiCallback {

    private ImageView userImage, iv_call_chat_big_image;// 用户头像

    private TextView nickName;// 用户昵称

    private TextView tv_desc;// 描述

    private TextView tv_hangup, tv_listen;// 挂断 收听

    private UniversalVideoView videoview_chat; // 一个播放视频的控件

    private String videoUrl;// 视频链接

    /**
     * Holds the in-flight Volley request so onDestroy can cancel it; each callback clears it once
     * the request has ended.
     */
    private Request<String> videoRequest;// 视频请求


    private CountDownTimer countDownTimer;

    /**
     * When true, finishActivity sends the cancel reply; listenVideo clears it, and only the hangup
     * button sets it back.
     */
    private boolean isSendMsg = true;

    /**
     * When true, finishActivity broadcasts the user's temp message on the CANCEL_VIDEO_MSG action;
     * the sign-up and payment paths clear it.
     */
    private boolean isSendVideoCancelMsg = true;

    /**
     * Playback offset saved in onPause and read by onRestart; zero means there is nothing to
     * resume.
     */
    private int currentPosition;// 当前进度

    private UserBase userBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_chat);
        com.wbtech.ums.UmsAgent.trackClick(mContext, "videoCallOpen");

        //播放响铃
        setPlaySoundListener(this, false);

        Intent intent = getIntent();
        // The extra is kept only when it is a UserBase; otherwise userBase stays null and initView
        // skips the user info, the video and the 45 second timer, leaving only the buttons to
        // close the screen.
        if (intent != null && intent.hasExtra("userBase")) {
            if (getIntent().getSerializableExtra("userBase") != null && getIntent().getSerializableExtra("userBase") instanceof UserBase) {
                userBase = (UserBase) getIntent().getSerializableExtra("userBase");
            }
        }

        initView();
    }

    /**
     * init VideoView
     */
    private void initVideoView() {
        videoview_chat = (UniversalVideoView) findViewById(R.id.videoview_chat);
        videoview_chat.setFitXY(true);// 图像填充
    }


    /**
     * 初始化控件
     */
    private void initView() {

        initVideoView();
        iv_call_chat_big_image = (ImageView) findViewById(R.id.iv_call_chat_big_image);
        userImage = (ImageView) findViewById(R.id.circleImageView);
        nickName = (TextView) findViewById(R.id.nick_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_hangup = (TextView) findViewById(R.id.tv_hangup);
        tv_listen = (TextView) findViewById(R.id.tv_listen);


        if (userBase != null) {// 头像显示

            if (userBase.getImage() != null && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
                String thumbnailUrl = userBase.getImage().getThumbnailUrl();
                // Only URLs beginning with http are loaded, into both the small avatar and the
                // large background.
                if (thumbnailUrl.startsWith("http") && !StringUtils.isEmpty(thumbnailUrl)) {
                    ImageLoader.getInstance().displayImage(mContext, userImage, thumbnailUrl);//显示封面
                    ImageLoader.getInstance().displayBackgroundImage(mContext, iv_call_chat_big_image, thumbnailUrl);//显示背景
                }
            }
            if (!TextUtils.isEmpty(userBase.getNickName())) {
                nickName.setText(userBase.getNickName());
            }

            UserVideo uv = userBase.getVideoView();
            if (uv != null) {// 说明是视频邀请
                videoUrl = uv.getVideoUrl();// 拿出视频链接
                // The fetch is asynchronous; playback starts only from its callbacks.
                videoRequestStart();// 开启视频获取链接

                tv_desc.setText("" + getString(R.string.str_invite_you_video_chat));

            } else {// 语音请求
                tv_desc.setText("" + getString(R.string.str_invite_voice_chat));
                // A voice invitation has nothing to play, so the video view is hidden.
                videoview_chat.setVisibility(View.GONE);
            }
            countDown(); // 开启45 秒倒计时
        }

        // 挂断
        tv_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.wbtech.ums.UmsAgent.trackClick(mContext, "videoCallClickRefuse");
                // Hangup forces both flags on, so a refusal always sends the reply and the
                // broadcast, even after an earlier answer tap cleared them.
                isSendMsg = true;
                isSendVideoCancelMsg = true;
                finishActivity();
                AppUtils.showToast("" + getString(R.string.str_denied_call_over));
            }
        });

        // 收听
        tv_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.wbtech.ums.UmsAgent.trackClick(mContext, "videoCallClickAnswer");
                listenVideo();
            }
        });

    }

    /**
     * 请求视频链接，完成后播放视频
     */
    private void videoRequestStart() {
        // GETs videoUrl through the application's request queue; Volley delivers either listener
        // on the main thread, so they may touch views.
        videoRequest = BaseApplication.getBaseApplication().getRequestQueue().add(new StringRequest(videoUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body replaces videoUrl, so the first URL serves as a pointer to the
                // playable path.
                videoUrl = response;
                playVideo();
                videoRequest = null;
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure videoUrl keeps the original URL, and playVideo still tries to play it
                // directly.
                playVideo();
                videoRequest = null;
            }
        }));

    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // onDestroy sets this field to null, so the view is looked up again before use.
        if (videoview_chat == null) {
            // init VideoView
            initVideoView();
        }

        // An empty URL hides the view instead of starting playback.
        if (StringUtils.isEmpty(videoUrl)) {
            videoview_chat.setVisibility(View.GONE);
            return;
        }
        videoview_chat.setVisibility(View.VISIBLE);
        videoview_chat.requestFocus();
        videoview_chat.setVideoPath(videoUrl);
        videoview_chat.startPlayback();

        videoview_chat.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        videoview_chat.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the invitation video loop until the screen
                // closes.
                videoview_chat.startPlayback(); // loop
            }
        });

        videoview_chat.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoview_chat.setVisibility(View.GONE);//不显示背景及暂停键
                // Returning true marks the error as handled here after the view is hidden.
                return true;// true 消息自己处理
            }
        });

    }

    /**
     * 45秒倒计时
     */
    private void countDown() {
        // 45000 ms in total with 1000 ms ticks; only onFinish acts.
        countDownTimer = new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Timeout always broadcasts, but isSendMsg keeps its value, so after an answer tap
                // no reply is sent.
                isSendVideoCancelMsg = true;
                finishActivity();
                AppUtils.showToast("" + getString(R.string.str_connection_timeout_hang_up));
            }
        };
        countDownTimer.start();
    }

    /**
     * 收听
     */
    private void listenVideo() {
        // Cleared first so that no branch below sends the refusal reply, even if a dialog is
        // dismissed and the timer later runs out.
        isSendMsg = false;
        if (BCApplication.getInstance().getUser() == null) {// 不是注册用户
            // Without a logged-in user, the screen hands off to WelcomeActivity with from set to
            // callChatMessage and closes without the broadcast.
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("from", "callChatMessage");
            startActivity(intent);
            isSendVideoCancelMsg = false;
            finishActivity();
        } else {

            // The page count picks the path: 1 shows WithoutCodeDialog, 2 shows
            // FreePwdVoiceAnswerDialog, and any other value shows VideoWaitDialog; cancelling any
            // of them leaves the screen ringing until hangup or timeout.
            int totalPages = BCApplication.getInstance().getTotalPages();
            if (totalPages == 1) {
                WithoutCodeDialog d = WithoutCodeDialog.newInstance();
                d.setListener(new WithoutCodeDialog.WithoutCodeListener() {
                    @Override
                    public void onClickOk() {
                        alipaySignFreePwd();// 签免密协议
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                d.show(getSupportFragmentManager(), "withoutCodeDialog");

            } else if (totalPages == 2) {
                FreePwdVoiceAnswerDialog fp = FreePwdVoiceAnswerDialog.newInstance();
                fp.setListener(new FreePwdVoiceAnswerDialog.VoiceAnswerListener() {
                    @Override
                    public void onOkClick() {
                        // The payment paths clear isSendVideoCancelMsg so a later finish does not
                        // broadcast the invitation message.
                        isSendVideoCancelMsg = false;
                        alipayFreePwdBuy();// 免密支付
                    }

                    @Override
                    public void onCloseClick() {
                    }
                });
                fp.show(getSupportFragmentManager(), "voiceAnswerDialog");

            } else {
                VideoWaitDialog videoWaitDialog = new VideoWaitDialog(new VideoWaitDialog.VideoWaitListener() {
                    @Override
                    public void onClickPay() {
                        isSendVideoCancelMsg = false;
                        // Opens the buy service with 0 and "11"; the camera screen passes "4"
                        // instead.
                        jumpBuyService(0, "11");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                videoWaitDialog.show(getSupportFragmentManager(), "videoWaitDialog");

            }

        }

    }

    /**
     * 结束该页面，如果是发送视频拒绝消息，则结束该页面则发送广播
     */
    private void finishActivity() {
        // Cancelling first stops onFinish from running finishActivity a second time after this
        // one.
        if (countDownTimer != null) countDownTimer.cancel();

        if (userBase != null && isSendMsg) {
            // This screen sends code "2"; the camera screen sends "1".
            ApiManager.getInstance().cancelVideoReply(new CancelVideoRequest(userBase.getId(), "2"));
        }

        //取消视频邀请的消息还原
        if (userBase != null && isSendVideoCancelMsg) {
            String imUserId = userBase.getId();
            // The temp message is looked up by the user's id and passed as the broadcast extra.
            Message tempMessage = MessageStore.getInstance().getTempMessage(imUserId);
            Intent intent = new Intent("com.base.CANCEL_VIDEO_MSG");
            intent.putExtra("tempMessage", tempMessage);
            sendBroadcast(intent);
        }

        finish();
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen closes only through hangup, the answer paths or the
        // timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.wbtech.ums.UmsAgent.trackClick(mContext, "videoCallVisible");

        // Any sound still playing is stopped before the asset ringtone starts, so returning to the
        // screen does not start a second ring.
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
        // 保存当前进度
        if (videoview_chat != null) {
            // Saved so that onRestart can seek back to where the looping video was.
            currentPosition = videoview_chat.getCurrentPosition();
        }
        LogUtil.debug("Test", "onPause--currentPosition:" + currentPosition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A zero offset skips the seek and leaves the view as it is.
        if (videoview_chat != null && 0 != currentPosition) {
            videoview_chat.seekToPosition(currentPosition);
            videoview_chat.startPlayback();
        }
        LogUtil.debug("Test", "onRestart--currentPosition:" + currentPosition);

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
        // Stops and then releases the player after a sound error.
        stop();
        release();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();// 销毁资源
        // A pending request is cancelled so its callbacks cannot run playVideo after the screen is
        // gone.
        if (videoRequest != null) {
            videoRequest.cancel();
            videoRequest = null;
        }
        if (countDownTimer != null) countDownTimer.cancel();
        if (videoview_chat != null) {
            videoview_chat = null;
        }
    }

}
