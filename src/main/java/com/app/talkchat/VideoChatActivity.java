/*
 * Runs one video call on an RtcEngine channel. It reads a VideoConfig from the launching intent,
 * shows either a ringing pre-answer screen or the in-call screen, and joins the channel at once.
 * When the first remote video frame is decoded the call counts as answered: ringing and the answer
 * timeout stop, and a one-second clock starts that also enforces the paid talk-time limit. Ending
 * goes through cancel, end and talk-time server requests, whose callbacks read the stored cancel
 * or end type to decide whether to close the screen. onEncCallClicked and onDestroy both run
 * callHangUp, which tears everything down.
 */
package com.app.talkchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.BCApplication;
import com.app.R;
import com.app.event.TextHolder;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.VideoCanTalkTimeRequest;
import com.app.model.request.VideoChatCancelRequest;
import com.app.model.request.VideoChatEndRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.VideoCanTalkTimeResponse;
import com.app.model.response.VideoChatEndResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.callback.ApiCallback;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import de.greenrobot.event.EventBus;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Handles its own clicks, API callbacks and response callbacks; the inherited player methods play,
 * stop, release and reStart control the ringtone.
 */
public class VideoChatActivity extends MediaPlayerActivity implements View.OnClickListener,ApiCallback,ResponseCallback {

	private static final String LOG_TAG = "Test";
	private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
	private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;
	private RtcEngine mRtcEngine;
	private RelativeLayout rv_video_answer_before;
	private ImageView iv_video_big_head;
	private ImageView iv_video_userhead;
	private TextView tv_video_nick_name;
	private ImageView iv_video_cancel;
	private RelativeLayout rv_video_answer_after;
	private FrameLayout local_video_view_container;
	private FrameLayout remote_video_view_container;
	private TextView tv_video_time;
	private ImageView iv_video_audio;
	private TextView tv_video_audio_des;
	private ImageView iv_video_refuse;
	private TextView tv_video_refuse_des;
	private ImageView iv_video_switch_camera;
	private TextView tv_video_switch_camera_des;
	private ImageView iv_video_beauty;
	private CountDownTimer countDownTimer;
	private VideoConfig videoConfig;
	private UserBase talkUser;
	private String callTimeStr;
	private Handler handler;

	/**
	 * Elapsed call clock shown to the user; runTime advances it once per tick and nothing resets
	 * it, unlike callTime.
	 */
	int hour;
	int minute = 0;
	int second = 0;
	/**
	 * Seconds counted against the talk-time limit, also sent as the duration in end and query
	 * requests; set back to zero when a query returns a new positive limit, and in callHangUp.
	 */
	private int callTime = 0;

	/**
	 * Type of the last end or cancel request sent, -1 before any; the API callbacks read these to
	 * decide on the loading dialog and on closing the screen.
	 */
	private int endTypePublic = -1;
	private int cancelTypePublic = -1;


	/**
	 * Ticks once a second after the remote video appears and reposts itself at the end; returning
	 * early stops the ticking.
	 */
	private Runnable runTime = new Runnable(){

		@Override
		public void run() {
			// Carries seconds into minutes and minutes into hours, so after 3725 ticks the clock
			// holds 1 h 2 m 5 s.
			second++;
			if (second >= 60)
			{
				minute++;
				second = 0;
			}
			if (minute >= 60)
			{
				hour++;
				minute = 0;
			}

			// A call reaching 24 hours is closed locally without sending an end request.
			if(hour>=24){
				Toast.makeText(
						getApplicationContext(), ""+getString(R.string.str_good_for_you), Toast.LENGTH_SHORT)
						.show();
				onEncCallClicked(null);
				return;
			}

			// Hours appear only once nonzero, and every part is padded to two digits: 0 h 5 m 7 s
			// gives "05:07", and 1 h 2 m 5 s gives "01:02:05".
			callTimeStr = (hour>0 ? (hour>=10 ? hour : ("0"+hour))+":":"")
					+ (minute >= 10 ? minute : ("0" + minute)) + ":"
					+ (second >= 10 ? second : ("0" + second));
			if(videoConfig!=null){
				int canTalkTime = videoConfig.getCanTalkTime();
				// The warning and the renewal query apply only when the limit exceeds 180 seconds.
				// With a limit of 600, remaining is 120 at callTime 480 and 30 at callTime 570;
				// each check uses ==, so each fires on exactly one tick.
				if(canTalkTime>RENEW_TIME_LIMIT){
					int remainingTalkTime = canTalkTime - callTime;
					if(remainingTalkTime == RENEW_TIME_WARN){
						User user = BCApplication.getInstance().getUser();
						if(user!=null){
							// Only users whose gender is 0 get the toast and the diamond purchase
							// dialog.
							if(user.getGender() == 0){
								AppUtils.showToast(""+getString(R.string.str_diamond_about_run));
								showPayDiamondDialog("5");
							}
						}
					}

					if(remainingTalkTime == RENEW_TIME_QUERY_BOY && videoConfig!=null){
						LogUtil.d(LOG_TAG, "剩余通话时长只有30s时，查询是否续费，获取最新的通话时长");
						videoCanTalkTimeApply(
								videoConfig.getChannelId(),callTime);
					}
				}
				// Out of time: an end request with type 2 is sent and ticking stops; the response
				// callbacks close the screen because the type is not 1.
				if(callTime>= canTalkTime){
					AppUtils.showToast(""+getString(R.string.str_been_diamond_about_run));
					videoChatEndApply(videoConfig.getChannelId(), callTime,2);
					return;
				}
			}
			tv_video_time.setText(callTimeStr);
			// The formatted time is also published on the EventBus for other subscribers.
			EventBus.getDefault().post(new TextHolder(callTimeStr));
			// Incremented after the checks, so it trails the displayed seconds by one: on the
			// first tick the screen shows 00:01 while callTime is still 0.
			callTime++;
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Talk-time thresholds in seconds: 180, 120 and 30.
	 */
	private final int  RENEW_TIME_LIMIT = 3 * 60, RENEW_TIME_WARN = 60 * 2, RENEW_TIME_QUERY_BOY = 30;



	private boolean isFrontCamera = true;
	private boolean isCloseAudio = false;

	/**
	 * The engine invokes these off the main thread, so UI work is moved there with runOnUiThread.
	 */
	private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

		@Override
		public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.d(LOG_TAG, "onJoinChannelSuccess--Join channel success:"+channel);
				}
			});
		}

		// Binding the remote view here, rather than on join, is what marks the call as answered
		// and starts the clock.
		@Override
		public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
			LogUtil.d(LOG_TAG, "onFirstRemoteVideoDecoded,将远端视频绑定到本地上");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setupRemoteVideo(uid);
				}
			});
		}

		@Override
		public void onUserJoined(final int uid, int elapsed) {
			LogUtil.d(LOG_TAG, "onUserJoined--uid--:"+uid+"--elapsed: + elapsed");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		// Any remote user going offline ends the call with end type 0.
		@Override
		public void onUserOffline(final int uid, final int reason) {
			LogUtil.d(LOG_TAG, "onUserOffline,处理远端用户离线");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onRemoteUserLeft(reason);
				}
			});
		}

		// Hides or shows the remote surface when its user stops or resumes sending video.
		@Override
		public void onUserMuteVideo(final int uid, final boolean muted) {
			LogUtil.d(LOG_TAG, "onUserMuteVideo,用户将他的音频流静音/取消静音,远端用户把视频关掉，就不显示视频");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onRemoteUserVideoMuted(uid, muted);
				}
			});
		}
	};


	/**
	 * Refuse and cancel broadcasts close the screen directly; force-end first sends an end request
	 * with type 3 and leaves closing to its callbacks.
	 */
	private final BroadcastReceiver videoChatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if ("com.look.VIDEO_REFUSE".equals(intent.getAction())) {
				AppUtils.showToast(getString(R.string.str_other_party_has_refused)+"");
				onEncCallClicked(null);
			} else if ("com.look.VIDEO_CANCEL".equals(intent.getAction())) {
				AppUtils.showToast(getString(R.string.str_counterparty_canceled)+"");
				onEncCallClicked(null);
			} else if("com.look.FORCE_END".equals(intent.getAction())) {
				if(videoConfig!=null) {
					LogUtil.d(LOG_TAG, "执行个推指令_强制结束(挂断)");
					videoChatEndApply(videoConfig.getChannelId(),callTime,3);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole call.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_chat_layout);
		// If this extra is absent, the null checks below mean no views are filled and no channel
		// is joined.
		videoConfig = (VideoConfig) getIntent().getSerializableExtra("videoConfig");
		initView();
		registVideoChatReceiver();
	}


	private void registVideoChatReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.look.VIDEO_REFUSE");
		filter.addAction("com.look.VIDEO_CANCEL");
		filter.addAction("com.look.FORCE_END");
		// From Android 13 on, the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(videoChatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(videoChatReceiver, filter);
		}
	}

	private void initView() {
		handler = new Handler();
		remote_video_view_container = (FrameLayout) findViewById(R.id.remote_video_view_container);
		remote_video_view_container.setBackgroundColor(Color.parseColor("#3d3d3d"));

		rv_video_answer_before = (RelativeLayout) findViewById(R.id.rv_video_answer_before);
		iv_video_big_head = (ImageView) findViewById(R.id.iv_video_big_head);
		iv_video_userhead = (ImageView) findViewById(R.id.iv_video_userhead);
		tv_video_nick_name = (TextView) findViewById(R.id.tv_video_nick_name);
		iv_video_cancel = (ImageView) findViewById(R.id.iv_video_cancel);

		rv_video_answer_after = (RelativeLayout) findViewById(R.id.rv_video_answer_after);
		local_video_view_container = (FrameLayout) findViewById(R.id.local_video_view_container);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		iv_video_audio = (ImageView) findViewById(R.id.iv_video_audio);
		tv_video_audio_des = (TextView) findViewById(R.id.tv_video_audio_des);

		iv_video_refuse = (ImageView) findViewById(R.id.iv_video_refuse);
		tv_video_refuse_des = (TextView) findViewById(R.id.tv_video_refuse_des);

		iv_video_switch_camera = (ImageView) findViewById(R.id.iv_video_switch_camera);
		tv_video_switch_camera_des = (TextView) findViewById(R.id.tv_video_switch_camera_des);
		iv_video_beauty = (ImageView) findViewById(R.id.iv_video_beauty);

		iv_video_cancel.setOnClickListener(this);
		iv_video_audio.setOnClickListener(this);
		iv_video_refuse.setOnClickListener(this);
		iv_video_switch_camera.setOnClickListener(this);
		iv_video_beauty.setOnClickListener(this);

		if(videoConfig!=null){
			talkUser = videoConfig.getTalkUser();
			// Call type 1 shows the other user's photo and name with ringing and an answer
			// timeout; any other type goes straight to the in-call layout. Both paths join the
			// channel.
			if(talkUser!=null && videoConfig.getCallType()==1){
				Image image = talkUser.getImage();
				if(image!=null) {
					String imageUrl = image.getImageUrl();
					String thumbnailUrl = image.getThumbnailUrl();
					if (!StringUtils.isEmpty(imageUrl))
						ImageLoader.getInstance().loadImage(mContext, iv_video_big_head, imageUrl);
					if (!StringUtils.isEmpty(thumbnailUrl))
						ImageLoader.getInstance().loadImageWithRadius(mContext, iv_video_userhead, thumbnailUrl, 20);
				}

				tv_video_nick_name.setText(talkUser.getNickName());

				rv_video_answer_before.setVisibility(View.VISIBLE);
				rv_video_answer_after.setVisibility(View.GONE);
				setPlaySoundListener(this,false);
				waitCountDown(videoConfig.getTimeout());
				// The ringtone loops because onCompletion restarts it, until cancelTimerAndRing
				// releases it.
				play("file:///android_asset/live_call_sound.mp3");
			}else{
				rv_video_answer_after.setVisibility(View.VISIBLE);
				rv_video_answer_before.setVisibility(View.GONE);
			}
			initAgoraEngineAndJoinChannel(videoConfig.getChannelId());
		}

	}


	/**
	 * Counts down timeout seconds; for example, 30 gives 30000 ms with one-second ticks. onTick
	 * does nothing.
	 */
	private void waitCountDown(int timeout) {
		countDownTimer = new CountDownTimer(timeout*1000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// On expiry the call is cancelled with type 2, which closes the screen before the
				// request is sent.
				if(videoConfig!=null){
					videoChatCancelApply(videoConfig.getChannelId(),2);
				}
				AppUtils.showToast(""+getString(R.string.str_wait_timeout));
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel sends cancel type 1 and hangup sends end type 1; for both, the screen closes only
		// when the server reports success.
		if (id == R.id.iv_video_cancel) {
			if (videoConfig != null)
				videoChatCancelApply(videoConfig.getChannelId(),1);
		}
		else if (id == R.id.iv_video_refuse) {
			if (videoConfig != null)
				videoChatEndApply(videoConfig.getChannelId(),callTime,1);
		}
		else if (id == R.id.iv_video_audio) {
			// Flips the mute flag; onLocalAudioMuteClicked then applies it to the icon, the label
			// and the engine.
			if (isCloseAudio) {
				isCloseAudio = false;
			} else {
				isCloseAudio = true;
			}
			onLocalAudioMuteClicked();
		}
		else if (id == R.id.iv_video_switch_camera) {
			onSwitchCameraClicked();
		}
		else if (id == R.id.iv_video_beauty) {
			BeautySettingDialog beautySettingDialog = BeautySettingDialog.newInstance();
			// This listener applies slider values to the live engine only and does not write them
			// to AppPrefs, which is where setupVideoProfile reads its starting values.
			beautySettingDialog.setOnBeautySettingListener(new BeautySettingDialog.BeautySettingListener() {
				@Override
				public void onSlideValue(float brightness, float smoothness, float pinkness, int filterIndex) {
					LogUtil.d(LOG_TAG, "onSlideLightening-value:" + brightness);
					LogUtil.d(LOG_TAG, "onSlideBuffing-value:" + smoothness);
					LogUtil.d(LOG_TAG, "onSlideRedness-value:" + pinkness);
					setVideoBeauty(brightness, smoothness, pinkness);
				}
			});
			beautySettingDialog.show(getSupportFragmentManager(), "beautyDialog");
		}
	}

	private void videoChatCancelApply(String channelId, int cancelType) {
		// Stored before the request so that onResponeStart and onSuccess can tell a timeout (2)
		// from a user cancel (1). Without a talkUser no request is sent.
		cancelTypePublic = cancelType;
		if(cancelType ==2){
			onEncCallClicked(null);
		}
		if(talkUser==null) return;
		VideoChatCancelRequest request = new VideoChatCancelRequest(channelId,cancelType,talkUser.getId());
		ApiManager.getInstance().cancelVideoChat(request,ReturnMsgResponse.class,this);
	}

	private void videoChatEndApply(String channelId, int duration, int endType) {
		// The end type is stored, and the elapsed seconds are sent with it; closing is left to
		// onSuccess or onFailure.
		endTypePublic = endType;
		VideoChatEndRequest request = new VideoChatEndRequest(channelId,duration,endType);
		ApiManager.getInstance().endVideoChat(request,VideoChatEndResponse.class,this);
	}

	/**
	 * Asks the server for the current talk-time limit; a positive answer in onSuccess replaces the
	 * limit and resets callTime.
	 */
	private void videoCanTalkTimeApply(String channelId, int currentDuration) {
		VideoCanTalkTimeRequest request = new VideoCanTalkTimeRequest(channelId,currentDuration);
		ApiManager.getInstance().getCanTalkTime(request,VideoCanTalkTimeResponse.class,this);
	}

	@Override
	public void onSuccess(String url, Object response) {
		dismissLoadingDialog();
		// Requests are told apart by their path string.
		if("/chat/cancelChat".equals(url)){
			// A timeout cancel already closed the screen, so its reply is ignored.
			if(cancelTypePublic==2) return;
			if(response instanceof ReturnMsgResponse){
				ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
				if(returnMsgResponse!=null){
					if(returnMsgResponse.getIsSucceed()==1){
						onEncCallClicked(null);
					}
					AppUtils.showToast(returnMsgResponse.getMsg());
				}
			}else{
				AppUtils.showToast(""+getString(R.string.str_cancel_the_failure));
			}
		}else if("/chat/endChat".equals(url)){
			if(response instanceof VideoChatEndResponse){
				VideoChatEndResponse chatEndResponse = (VideoChatEndResponse) response;
				if(chatEndResponse!=null){
					// A successful end closes the screen and broadcasts a diamond update with
					// count -1.
					if(chatEndResponse.getIsSucceed()==1){
						onEncCallClicked(null);
						Intent intent = new Intent();
						intent.setAction("com.bc.UPDATE_DIAMOND");
						intent.putExtra("diamondCount", -1);
						sendBroadcast(intent);
					}
					AppUtils.showToast(chatEndResponse.getMsg());
				}else{
					AppUtils.showToast(""+getString(R.string.str_hang_up_failure));
				}
			}else{
				AppUtils.showToast(""+getString(R.string.str_hang_up_failure));
			}
			// For every end type except a user hangup, the screen closes whatever the reply, so
			// remote-offline, out-of-time and force-end paths all finish the activity.
			if(endTypePublic != 1){
				onEncCallClicked(null);
			}
		}else if("/vchat/getCanTalkTime".equals(url)){
			if(response instanceof VideoCanTalkTimeResponse){
				VideoCanTalkTimeResponse canTalkTimeResponse = (VideoCanTalkTimeResponse) response;
				if(canTalkTimeResponse!=null){
					AppUtils.showToast(canTalkTimeResponse.getMsg());
					if(canTalkTimeResponse.getIsSucceed()==1){
						int canTalkTime = canTalkTimeResponse.getCanTalkTime();
						// Example: a limit of 600 queried at callTime 570 returns 600, and
						// callTime becomes 0, so another 600 seconds may be used while the
						// displayed clock keeps running.
						if(canTalkTime>0){
							videoConfig.setCanTalkTime(canTalkTime);
							callTime = 0;
						}
					}
				}
			}
		}
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog appears only for a user cancel or a user hangup; the automatic
		// requests run without it.
		if("/chat/cancelChat".equals(url)){
			if(cancelTypePublic==2) return;
			showLoadingDialog();
		}else if("/chat/endChat".equals(url)){
			if(endTypePublic == 1){
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String errMsg) {
		if("/chat/cancelChat".equals(url)){
		}else if("/chat/endChat".equals(url)){
			// As in onSuccess, an automatic end request closes the screen even on failure, while a
			// failed user hangup leaves the call running.
			if(endTypePublic != 1){
				onEncCallClicked(null);
			}
		}
		dismissLoadingDialog();
		AppUtils.showToast(errMsg);
	}

	/**
	 * The engine must exist before the video settings, the local view and the join, since each of
	 * them uses mRtcEngine.
	 */
	private void initAgoraEngineAndJoinChannel(String channelName) {
		initializeAgoraEngine();
		setupVideoProfile();
		setupLocalVideo();
		joinChannel(channelName);
	}

	private void initializeAgoraEngine() {
		try {
			mRtcEngine = RtcEngine.create(getBaseContext(),
					getString(R.string.agora_app_id),
					mRtcEventHandler);
		} catch (Exception e) {
			Log.e(LOG_TAG, Log.getStackTraceString(e));
			// A creation failure is rethrown unchecked, so the activity crashes instead of running
			// without an engine.
			throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
		}
	}

	private void setupVideoProfile() {
		mRtcEngine.enableVideo();
		mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
				VideoEncoderConfiguration.VD_960x720,
				VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
				0,
				VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));


		// Beauty levels start from the values stored in AppPrefs.
		float lighteningValue = AppPrefs.getInstance().getLighteningValue();
		float buffingValue = AppPrefs.getInstance().getBuffingValue();
		float rednessValue = AppPrefs.getInstance().getRednessValue();
		setVideoBeauty(lighteningValue,buffingValue,rednessValue);
	}

	private void setVideoBeauty(float lighteningValue, float buffingValue, float rednessValue) {
		// The beauty dialog also calls this, so it does nothing once callHangUp has cleared the
		// engine.
		if(mRtcEngine != null){
				BeautyOptions beautyOptions = new BeautyOptions(
						2,
						lighteningValue,
						buffingValue,
						rednessValue
				);
				mRtcEngine.setBeautyEffectOptions(true, beautyOptions);
		}
	}

	private void joinChannel(String channel) {
		// There is no join without an engine or with an empty channel name; audio is routed to the
		// speakerphone before joining.
		if (mRtcEngine != null && !StringUtils.isEmpty(channel)) {
			Log.i(LOG_TAG, " 4，加入频道，进入房间");
			mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
			mRtcEngine.joinChannel(null, channel, "", 0);
		}
	}

	private void setupLocalVideo() {
		SurfaceView view = RtcEngine.CreateRendererView(getBaseContext());
		// The local preview is drawn as a media overlay in front of the remote surface.
		view.setZOrderMediaOverlay(true);
		local_video_view_container.addView(view);
		if (mRtcEngine != null) {
			mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
		}
	}

	private void setupRemoteVideo(int uid) {
		Log.i(LOG_TAG, "5，将远端视频绑定到本地上");
		int count = remote_video_view_container.getChildCount();
		// Only the first remote video is shown; later decoded streams are ignored once the
		// container has a child.
		if (count >= 1) {
			return;
		}
		SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
		remote_video_view_container.addView(surface);
		mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
		// The uid tag lets onRemoteUserVideoMuted match mute events to this surface.
		surface.setTag(uid);

		rv_video_answer_after.setVisibility(View.VISIBLE);
		rv_video_answer_before.setVisibility(View.GONE);
		// Answering stops the answer timeout and the ringtone, and the call clock starts one
		// second later.
		cancelTimerAndRing();
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(runTime, 1000);
	}


	private void leaveChannel() {
		Log.i(LOG_TAG, "6，leaveChannel,挂断、离开");
		if (mRtcEngine != null) {
			try {
				mRtcEngine.leaveChannel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * finish() only schedules destruction, so callHangUp runs now and again from onDestroy.
	 */
	public void onEncCallClicked(View view) {
		cancelTimerAndRing();
		finish();
		callHangUp();
		Log.i(LOG_TAG, "Step 6，onEncCallClicked,挂断、离开");
	}

	private void cancelTimerAndRing() {
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		release();
	}

	private void onRemoteUserLeft(int reason) {
		Log.i(LOG_TAG, "Step 7，处理远端用户离线");
		// Sends end type 0; onSuccess and onFailure both close the screen for it.
		if(videoConfig!=null) {
			videoChatEndApply(videoConfig.getChannelId(),callTime,0);
		}
	}

	public void onSwitchCameraClicked() {
		if (mRtcEngine != null) {
			mRtcEngine.switchCamera();
			// The label shows the camera now in use, assuming the call starts on the front camera.
			if (isFrontCamera) {
				isFrontCamera = false;
				tv_video_switch_camera_des.setText(""+getString(R.string.str_rear_camera));
			} else {
				isFrontCamera = true;
				tv_video_switch_camera_des.setText(""+getString(R.string.str_front_facing_camera));
			}
		}
		Log.i(LOG_TAG, "Step 8 前后摄像头切换");
	}

	private void onRemoteUserVideoMuted(int uid, boolean muted) {
		if (remote_video_view_container != null) {
			SurfaceView surfaceView = (SurfaceView) remote_video_view_container.getChildAt(0);

			// Acts only when the first child's tag equals the uid; with an empty container there
			// is no surface and nothing changes.
			Object tag = surfaceView != null ? surfaceView.getTag() : null;
			if (tag != null && (Integer) tag == uid) {
				surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
			}
			Log.i(LOG_TAG, "Step 10，远端用户把视频关掉，就不显示视频");
		}
	}

	public void onLocalVideoMuteClicked(View view) {
		Log.i(LOG_TAG, "Step 10_2，隐藏或显示自己的视频");
	}

	public void onLocalAudioMuteClicked() {
		Log.i(LOG_TAG, "Step 9，声音关闭或打开");
		if(isCloseAudio){
			iv_video_audio.setBackgroundResource(R.drawable.video_mute_close);
			tv_video_audio_des.setText(R.string.str_silence);
		}else{
			iv_video_audio.setBackgroundResource(R.drawable.video_mute_open);
			tv_video_audio_des.setText(R.string.str_open);
		}
		if (mRtcEngine != null) {
			// true stops sending the local audio stream, and false resumes it.
			mRtcEngine.muteLocalAudioStream(isCloseAudio);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Restarts the ringtone when it ends, looping it while ringing.
		reStart();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		stop();
		release();
		return false;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "onDestroy--VideoChatActivity");
		callHangUp();
	}

	private void callHangUp() {
		// Tears down in one pass: resets the counter, leaves the channel, destroys and nulls the
		// engine, removes pending clock ticks, zeroes callTime, stops the ringtone, unregisters
		// the receiver, clears both video containers and dismisses the floating window.
		LogUtil.d(LOG_TAG, "callHangUp");
		BCApplication.getInstance().setCounter(0);
		leaveChannel();
		RtcEngine.destroy();
		mRtcEngine = null;
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		callTime = 0;
		stop();
		release();
		// callHangUp can run twice per call; unregisterReceiver throws when the receiver is
		// already unregistered, and this catch absorbs that.
		try {
			unregisterReceiver(videoChatReceiver);
		}catch (Exception e){

		}
		if(remote_video_view_container!=null){
			remote_video_view_container.removeAllViews();
		}
		if(local_video_view_container!=null){
			local_video_view_container.removeAllViews();
		}
		dismissFloatView();
	}

	private void dismissFloatView() {
		ChatFloatTool.getInstance().dismissWindow();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.d(LOG_TAG, "最小化重新回来，会调用该方法");
		// Coming back to the activity removes the floating call window.
		dismissFloatView();
	}

	/**
	 * Back does nothing, so the call can be left only through its buttons or the end paths above.
	 */
	@Override
	public void onBackPressed(){

	}

	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

	}

	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		return false;
	}

	@Override
	public void onLoading(String url, long startTime, long currentTime) {

	}

	@Override
	public void rebackDefaultStatus() {

	}
}
