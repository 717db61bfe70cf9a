/*
 * Reads the VideoConfig from its intent, joins the Agora channel and, for outgoing calls, shows
 * the ringing panel with a looped ringtone and a countdown. Agora callbacks arrive off the main
 * thread and are moved onto it: a remote join starts the clock once, and a remote leave ends the
 * call. Each ending goes through cancelCall or endCall, which send a request whose reply comes
 * back through the ResponseCallback methods; those call hangUp, which frees the engine, timers,
 * receiver and float window once and then finishes.
 */
package com.app.talkchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.TextHolder;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.VideoChatCancelRequest;
import com.app.model.request.VideoChatEndRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.VideoChatEndResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import de.greenrobot.event.EventBus;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Voice call screen (VideoConfig type 2). Outgoing calls (callType 1) ring until the other side
 * joins the channel or the wait times out; the clock starts when the other side joins. Hang-up,
 * cancel, the remote side leaving and the server's refuse/cancel/force-end broadcasts all end the
 * call through the same requests the video call uses. Back keeps the call running behind the
 * floating window.
 */
public class VoiceChatActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "VoiceChatActivity";

    private RtcEngine rtcEngine;
    private VideoConfig videoConfig;
    private UserBase talkUser;
    private View answerBefore;
    private View answerAfter;
    private TextView timeView;
    private ImageView muteButton;
    private TextView muteText;
    private CountDownTimer waitTimer;
    private MediaPlayer ringPlayer;
    /**
     * Created with the activity on the main thread, this handler drives the one-second clock;
     * hangUp clears all its posts.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds talked since the remote user joined, sent with the end request as the call length.
     */
    private int callTime;
    private boolean muted;
    private boolean clockStarted;
    private boolean hungUp;
    /**
     * cancelType and endType remember the kind of the last request, so the shared response
     * callbacks can decide whether to show the loading dialog and whether to close the screen; -1
     * means no such request has been sent.
     */
    private int cancelType = -1;
    private int endType = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each run adds a second, updates the screen and posts the text on the EventBus for
            // other listeners.
            callTime++;
            String text = formatTime(callTime);
            timeView.setText(text);
            EventBus.getDefault().post(new TextHolder(text));
            // Example: with canTalkTime 60, the 60th tick ends the call as type 2 and posts no
            // further tick; with 0 the clock runs on.
            if (videoConfig != null && videoConfig.getCanTalkTime() > 0 && callTime >= videoConfig.getCanTalkTime()) {
                AppUtils.showToast(getString(R.string.str_been_diamond_about_run));
                endCall(2);
                return;
            }
            // Rescheduling from inside the runnable repeats the tick every second until hangUp
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Agora calls these handlers on its own thread, so the UI work is moved to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startClock();
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endCall(0);
                }
            });
        }
    };

    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refuse or cancel from the other side closes the screen at once without a request;
            // a forced end first reports the call as type 3.
            String action = intent == null ? null : intent.getAction();
            if ("com.look.VIDEO_REFUSE".equals(action)) {
                AppUtils.showToast(getString(R.string.str_other_party_has_refused));
                hangUp();
            } else if ("com.look.VIDEO_CANCEL".equals(action)) {
                AppUtils.showToast(getString(R.string.str_counterparty_canceled));
                hangUp();
            } else if ("com.look.FORCE_END".equals(action)) {
                endCall(3);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is read from the starter's "videoConfig" extra.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("videoConfig");
        if (videoConfig == null) {
            // Reopened from a float view without a call: nothing to show.
            finish();
            return;
        }
        // Keeps the display on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_chat_layout);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.look.VIDEO_REFUSE");
        filter.addAction("com.look.VIDEO_CANCEL");
        filter.addAction("com.look.FORCE_END");
        // From API 33 a receiver registered at run time must declare whether other apps may reach
        // it; these actions are kept inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, filter);
        }
        // The channel is joined last, so the receiver and the views are ready before any engine
        // callback can arrive.
        joinChannel(videoConfig.getChannelId());
    }

    /**
     * Reuses the video call layout, hiding its camera parts, and fills in the other user's name,
     * large picture and rounded thumbnail when they are present.
     */
    private void initView() {
        answerBefore = findViewById(R.id.rv_video_answer_before);
        answerAfter = findViewById(R.id.rv_video_answer_after);
        timeView = (TextView) findViewById(R.id.tv_video_time);
        muteButton = (ImageView) findViewById(R.id.iv_video_audio);
        muteText = (TextView) findViewById(R.id.tv_video_audio_des);
        // A voice call has no camera, preview or beauty controls.
        hide(R.id.local_video_view_container);
        hide(R.id.iv_video_switch_camera);
        hide(R.id.tv_video_switch_camera_des);
        hide(R.id.iv_video_beauty);
        findViewById(R.id.iv_video_cancel).setOnClickListener(this);
        findViewById(R.id.iv_video_refuse).setOnClickListener(this);
        muteButton.setOnClickListener(this);

        talkUser = videoConfig.getTalkUser();
        if (talkUser != null) {
            ((TextView) findViewById(R.id.tv_video_nick_name)).setText(talkUser.getNickName());
            Image image = talkUser.getImage();
            if (image != null) {
                if (!StringUtils.isEmpty(image.getImageUrl())) {
                    ImageLoader.getInstance().loadImage(this, (ImageView) findViewById(R.id.iv_video_big_head), image.getImageUrl());
                }
                if (!StringUtils.isEmpty(image.getThumbnailUrl())) {
                    ImageLoader.getInstance().loadImageWithRadius(this, (ImageView) findViewById(R.id.iv_video_userhead),
                            image.getThumbnailUrl(), 20);
                }
            }
        }
        // Outgoing calls show the ringing panel and start the wait countdown. Incoming calls go
        // straight to the talking panel, but their clock still waits for the remote join.
        if (videoConfig.getCallType() == 1) {
            answerBefore.setVisibility(View.VISIBLE);
            answerAfter.setVisibility(View.GONE);
            startRing();
            // Example: a timeout of 30 gives a 30000 ms countdown; onTick does nothing, and
            // onFinish cancels the call as type 2.
            waitTimer = new CountDownTimer(videoConfig.getTimeout() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    AppUtils.showToast(getString(R.string.str_wait_timeout));
                    cancelCall(2);
                }
            };
            waitTimer.start();
        } else {
            answerBefore.setVisibility(View.GONE);
            answerAfter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids missing from the layout are ignored.
     */
    private void hide(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void joinChannel(String channel) {
        // With no channel nothing is joined and no engine exists, so the mute button and hangUp
        // skip the engine.
        if (StringUtils.isEmpty(channel)) {
            return;
        }
        try {
            // Passing rtcHandler here routes the engine's join and leave events to the handlers
            // above.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcHandler);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            // Joins with no token, empty optional info and uid 0, which lets Agora assign the uid.
            rtcEngine.joinChannel(null, channel, "", 0);
        } catch (Exception e) {
            Log.e(TAG, "rtc engine", e);
            AppUtils.showToast(getString(R.string.str_exception_try_again_later));
            hangUp();
        }
    }

    private void startClock() {
        // Agora reports each user who joins, so this guard stops a second join from starting a
        // second tick chain.
        if (clockStarted) {
            return;
        }
        clockStarted = true;
        // The other side is in, so ringing and the wait countdown stop.
        stopWaiting();
        answerBefore.setVisibility(View.GONE);
        answerAfter.setVisibility(View.VISIBLE);
        // The first tick runs one second after the join and shows "00:01".
        handler.postDelayed(tick, 1000);
    }

    /** 65 s gives "01:05"; an hour or more adds the hours, e.g. "01:01:05". */
    private static String formatTime(int seconds) {
        // Example for 3725 s: h = 1, m = 62 % 60 = 2, s = 5, which gives "01:02:05".
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_video_cancel) {
            cancelCall(1);
        } else if (id == R.id.iv_video_refuse) {
            endCall(1);
        } else if (id == R.id.iv_video_audio) {
            // Mute flips the icon, the label and the engine's local audio; with no engine only the
            // UI changes.
            muted = !muted;
            muteButton.setBackgroundResource(muted ? R.drawable.video_mute_close : R.drawable.video_mute_open);
            muteText.setText(muted ? R.string.str_silence : R.string.str_open);
            if (rtcEngine != null) {
                rtcEngine.muteLocalAudioStream(muted);
            }
        }
    }

    /** 1 from the cancel button (closes when the server agrees), 2 on ring timeout (closes at once). */
    private void cancelCall(int type) {
        cancelType = type;
        // On a timeout the screen closes before the request is sent, and the reply for type 2 is
        // then ignored in onSuccess.
        if (type == 2) {
            hangUp();
        }
        // Without the other user no request can be built, so the screen just closes.
        if (talkUser == null) {
            hangUp();
            return;
        }
        ApiManager.getInstance().cancelVideoChat(new VideoChatCancelRequest(videoConfig.getChannelId(), type, talkUser.getId()),
                ReturnMsgResponse.class, this);
    }

    /** 0 remote left, 1 hang-up button, 2 talk time used up, 3 forced end. */
    private void endCall(int type) {
        endType = type;
        // The end request carries the channel, the seconds talked and the reason code.
        ApiManager.getInstance().endVideoChat(new VideoChatEndRequest(videoConfig.getChannelId(), callTime, type),
                VideoChatEndResponse.class, this);
    }

    @Override
    public void onResponeStart(String path) {
        // Only a cancel or hang-up started by the user blocks the screen with a loading dialog;
        // automatic endings run without it.
        if (("/chat/cancelChat".equals(path) && cancelType == 1) || ("/chat/endChat".equals(path) && endType == 1)) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLoading(String path, long total, long current) {
    }

    @Override
    public void onSuccess(String path, Object response) {
        dismissLoadingDialog();
        if ("/chat/cancelChat".equals(path)) {
            // A type 2 cancel has already closed the screen, so its reply is ignored.
            if (cancelType == 2) {
                return;
            }
            if (response instanceof ReturnMsgResponse) {
                ReturnMsgResponse r = (ReturnMsgResponse) response;
                // If the server refuses the cancel, the call screen stays open and the server's
                // message is shown.
                if (r.getIsSucceed() == 1) {
                    hangUp();
                }
                AppUtils.showToast(r.getMsg());
            } else {
                AppUtils.showToast(getString(R.string.str_cancel_the_failure));
            }
        } else if ("/chat/endChat".equals(path)) {
            if (response instanceof VideoChatEndResponse) {
                VideoChatEndResponse r = (VideoChatEndResponse) response;
                if (r.getIsSucceed() == 1) {
                    hangUp();
                    // A successful end broadcasts a diamond update with a diamondCount extra of
                    // -1.
                    Intent intent = new Intent("com.bc.UPDATE_DIAMOND");
                    intent.putExtra("diamondCount", -1);
                    sendBroadcast(intent);
                }
                AppUtils.showToast(r.getMsg());
            } else {
                AppUtils.showToast(getString(R.string.str_hang_up_failure));
            }
            // Endings not started by the hang-up button close the screen whatever the reply; a
            // refused button hang-up leaves the call open.
            if (endType != 1) {
                hangUp();
            }
        }
    }

    @Override
    public void onFailure(String path, Throwable throwable, int code, String msg) {
        dismissLoadingDialog();
        AppUtils.showToast(msg);
        // The same rule holds on network failure: only a button hang-up keeps the screen open for
        // another try.
        if ("/chat/endChat".equals(path) && endType != 1) {
            hangUp();
        }
    }

    private void startRing() {
        try {
            // The ringtone is an app asset that loops until stopWaiting. If it fails to load, the
            // call carries on without a ring.
            AssetFileDescriptor fd = getAssets().openFd("live_call_sound.mp3");
            ringPlayer = new MediaPlayer();
            ringPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor may be closed once setDataSource has returned.
            fd.close();
            ringPlayer.setLooping(true);
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (Exception e) {
            Log.w(TAG, "no ring tone", e);
            stopRing();
        }
    }

    private void stopRing() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    private void stopWaiting() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        stopRing();
    }

    /** Leaves the channel and closes the screen; safe to call more than once. */
    private void hangUp() {
        // The flag makes the teardown run once, while finish is still checked on every call.
        if (!hungUp) {
            hungUp = true;
            stopWaiting();
            handler.removeCallbacksAndMessages(null);
            BCApplication.getInstance().setCounter(0);
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
                // The engine is destroyed and the field is set to null, so later clicks and calls
                // skip it.
                RtcEngine.destroy();
                rtcEngine = null;
            }
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught here.
                unregisterReceiver(callReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "receiver not registered");
            }
            ChatFloatTool.getInstance().dismissWindow();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The floating window is removed when the screen comes back.
        ChatFloatTool.getInstance().dismissWindow();
    }

    /**
     * The float tool calls back with a flag that is passed straight to moveTaskToBack as its
     * nonRoot argument.
     */
    @Override
    public void onBackPressed() {
        // The call goes on in the background behind the floating window.
        ChatFloatTool.getInstance().applyOrShowFloatWindow(this, new ChatFloatTool.OnMoveTaskToBackListen() {
            @Override
            public void onToBack(boolean toBack) {
                moveTaskToBack(toBack);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A screen that finished early for lack of a config set nothing up, so teardown is
        // skipped; otherwise hangUp runs unless an ending already ran it.
        if (videoConfig != null) {
            hangUp();
        }
        super.onDestroy();
    }
}
