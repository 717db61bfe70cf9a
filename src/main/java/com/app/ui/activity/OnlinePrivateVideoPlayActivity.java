/*
 * Shows one user's private video from an OnlinePrivate passed in the intent, next to that user's
 * profile and a praise toggle. onCreate checks the extra's chain of objects and binds the views.
 * It then fires a Volley string request to the video address, and the response text becomes the
 * path played in a looping UniversalVideoView. Praise calls go through RequestManager, and
 * onSuccess edits the local count and flag before setPraiseState redraws them and posts an
 * OnlinePrivateChangedEvent. Pause saves the playback position, restart seeks back to it, and
 * destroy cancels any pending video request.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.app.R;
import com.app.api.RequestManager;
import com.app.event.OnlinePrivateChangedEvent;
import com.app.model.Image;
import com.app.model.OnlinePrivate;
import com.app.model.UserBase;
import com.app.model.UserVideo;
import com.app.model.request.OnlinePrivatePraiseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.widget.UniversalVideoView;
import com.base.BaseApplication;
import com.base.util.callback.ResponseCallback;
import com.base.callback.ApiCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

public class OnlinePrivateVideoPlayActivity extends MediaPlayerActivity implements android.view.View.OnClickListener,ResponseCallback,ApiCallback{
	private UniversalVideoView videoview_chat;
	/**
	 * Playback position saved in onPause; onRestart treats 0 as nothing to resume.
	 */
	private int currentPosition;
	/**
	 * Starts as the UserVideo address, then is overwritten by the fetched response text, which
	 * playVideo and the completion listener then play.
	 */
	private String videoUrl;
	/**
	 * Pending video request; set back to null when it answers or fails, or when onDestroy cancels
	 * it.
	 */
	private Request<String> videoRequest;
	private RelativeLayout loadingView;
	private ImageView iv_layer_view,iv_video_play_icon,videoImageView,
	iv_sex,iv_head,iv_online_icon,iv_praise_icon;
	private LinearLayout ll_info_base,ll_voice,ll_praise;
	private TextView tv_nick,tv_age,tv_sign_desc,tv_praise_count;
	/**
	 * Praise count and flag on this object are changed in place by onSuccess, so the posted event
	 * carries the updated values.
	 */
	private OnlinePrivate onlinePrivate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_private_video_activity_layout);
		onlinePrivate = (OnlinePrivate) getIntent().getSerializableExtra("onlinePrivate");
		// Each link of the chain, item to user to video, must exist, or the activity finishes
		// before any view is bound; later code in onCreate relies on these being non-null.
		if (onlinePrivate == null) {
			closeActivity();
			return;
		}
		UserBase userBase = onlinePrivate.getUserView();
		if (userBase == null) {
			closeActivity();
			return;
		}
		UserVideo userVideo = userBase.getVideoView();
		if (userVideo == null) {
			closeActivity();
			return;
		}
		ImageView iv_online_private_video_back = (ImageView) findViewById(R.id.iv_online_private_video_back);
		iv_online_private_video_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OnlinePrivateVideoPlayActivity.this.closeActivity();
			}
		});
		iv_layer_view = (ImageView) findViewById(R.id.iv_online_private_video_layer_view);
		iv_video_play_icon = (ImageView) findViewById(R.id.iv_online_private_video_play_icon);
		loadingView = (RelativeLayout) findViewById(R.id.online_private_video_loadingView);
		videoImageView = (ImageView) findViewById(R.id.iv_online_private_video_img);
		initVideoView();
		userVideo.getVideoImgUrl();
		videoUrl = userVideo.getVideoUrl();
		// With an empty address no request is sent, and the video view stays hidden as set in
		// initVideoView.
		if (!StringUtils.isEmpty(videoUrl)) {
			//视频信息
			videoRequestStart();
		}
		
		ll_info_base = (LinearLayout) findViewById(R.id.ll_online_private_video_info_base);
		tv_nick = (TextView) findViewById(R.id.tv_online_private_video_name);
		iv_sex = (ImageView) findViewById(R.id.iv_online_private_video_sex);
		tv_age = (TextView) findViewById(R.id.tv_online_private_video_age);
		tv_sign_desc = (TextView) findViewById(R.id.tv_online_private_video_sign_desc);
		iv_head = (ImageView) findViewById(R.id.iv_online_private_video_head);
		iv_online_icon = (ImageView) findViewById(R.id.iv_online_private_video_grenn);
		ll_voice = (LinearLayout) findViewById(R.id.ll_online_private_video_info_voice);
		ll_praise = (LinearLayout) findViewById(R.id.ll_online_private_video_info_praise);
		iv_praise_icon = (ImageView) findViewById(R.id.iv_online_private_video_praise);
		tv_praise_count = (TextView) findViewById(R.id.tv_online_private_video_praise_count);
		
		// All five targets share onClick, which branches on the view id.
		iv_head.setOnClickListener(this);
		ll_info_base.setOnClickListener(this);
		tv_sign_desc.setOnClickListener(this);
		ll_voice.setOnClickListener(this);
		ll_praise.setOnClickListener(this);
		
		Image imageView = userBase.getImage();
		if (imageView != null) {
			ImageLoader.getInstance().display(this,iv_head, imageView.getThumbnailUrl());
		}
		String nickName = userBase.getNickName();
		if (!StringUtils.isEmpty(nickName)) {
			tv_nick.setText(nickName);
		}
		
		int gender = userBase.getGender();
		if (gender == UserBase.GENDER_BOY) {
			iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
		}else {
			iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
		}
		
		int age = userBase.getAge();
		// Concatenating with an empty string turns the int into text; setText(int) would read it
		// as a resource id.
		tv_age.setText(""+age);
		
		int onlineState = userBase.getOnlineState();
		// Only state 1 shows the online icon; every other value hides it.
		if (onlineState == 1) {
			iv_online_icon.setVisibility(View.VISIBLE);
		}else {
			iv_online_icon.setVisibility(View.GONE);
		}
		String monologue = userBase.getMonologue();
		if (!StringUtils.isEmpty(monologue)) {
			tv_sign_desc.setText(monologue);
		}else {
			tv_sign_desc.setText("");
		}
		setPraiseState(onlinePrivate);
	}
	/**
	 * The video view starts hidden and is shown only after the video request succeeds; playVideo
	 * calls this again if the field was nulled.
	 */
	private void initVideoView(){
		videoview_chat = (UniversalVideoView) findViewById(R.id.videoview_video_space);
		videoview_chat.setVisibility(View.GONE);
		videoview_chat.setFitXY(true);
	}
	/**
	 * Counts above 999 are capped, so 1000 shows "999+" and 999 shows "999". The event is posted
	 * on every call, including the first one from onCreate, so listeners receive it even when
	 * nothing has changed.
	 */
	private void setPraiseState (OnlinePrivate onlinePrivate) {
		int praiseCount = onlinePrivate.getPraiseCount();
		if (praiseCount > 999) {
			tv_praise_count.setText("999+");
		}else {
			tv_praise_count.setText(""+praiseCount);
		}
		int isPraise = onlinePrivate.getIsPraise();
		if (isPraise == 1) {
			iv_praise_icon.setBackgroundResource(R.drawable.online_private_video_icon_praised);
		}else {
			iv_praise_icon.setBackgroundResource(R.drawable.online_private_video_icon_praise);
		}
		EventBusHelper.getInstance().post(new OnlinePrivateChangedEvent(onlinePrivate));
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_online_private_video_info_voice) {
			if (onlinePrivate != null) {
				UserBase userBase = onlinePrivate.getUserView();
				if (userBase != null) {
					videoChatLaunchApply(userBase, 2, 12);
				}
			}
		}else if (id == R.id.iv_online_private_video_head 
				|| id == R.id.ll_online_private_video_info_base
				|| id == R.id.tv_online_private_video_sign_desc) {
			if (onlinePrivate != null) {
				UserBase userBase = onlinePrivate.getUserView();
				if (userBase != null) {
					jumpUserSpace(userBase,-1);
				}
			}
		}else if (id == R.id.ll_online_private_video_info_praise) {
			if (onlinePrivate != null) {
				UserBase userBase = onlinePrivate.getUserView();
				if (userBase != null) {
					// The user id is the praise target; the reply arrives in onResponeStart,
					// onSuccess or onFailure.
					privateVideoPraise(userBase.getId());
				}
			}
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		if ("/trends/praisePrivateVideo".equals(apiName)) {
			showLoadingDialog(""+getString(R.string.str_load_more));
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					RequestManager.getInstance().cancelRequest(OnlinePrivateVideoPlayActivity.this,apiName);
				}
			});
		}
		
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		// isSucceed 1 adds one and marks praised. 2 removes one with a floor of zero, so 5 becomes
		// 4 and 0 stays 0, and clears the mark. Any other value changes nothing, but the message
		// toast still shows.
		if ("/trends/praisePrivateVideo".equals(apiName)) {
			if (object instanceof ReturnMsgResponse) {
				ReturnMsgResponse response= (ReturnMsgResponse) object;
				int isSucceed = response.getIsSucceed();
				if (isSucceed == 1) {
					if (onlinePrivate != null) {
						int praiseCount = onlinePrivate.getPraiseCount();
						onlinePrivate.setPraiseCount(praiseCount+1);
						onlinePrivate.setIsPraise(1);
						setPraiseState(onlinePrivate);
					}
				}else if(isSucceed == 2){
					if (onlinePrivate != null) {
						int praiseCount = onlinePrivate.getPraiseCount();
						if (praiseCount <= 0) {
							onlinePrivate.setPraiseCount(0);
						}else {
							onlinePrivate.setPraiseCount(praiseCount-1);
						}
						onlinePrivate.setIsPraise(0);
						setPraiseState(onlinePrivate);
					}
				}
				ToastUtil.show(response.getMsg());
			}
		}
		// Runs after every successful response, whichever API it was.
		RequestManager.getInstance().cancelRequest(OnlinePrivateVideoPlayActivity.this,apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		// Shows the failure message only; the praise count and flag stay as they were.
		dismissLoadingDialog();
		ToastUtil.show(strMsg);
	}
	/**
	 * GETs the stored address and treats the body as the path to play. On error the original
	 * address is played, but the view stays hidden, since only the success path makes it visible.
	 */
	private void videoRequestStart(){
		videoRequest = BaseApplication.getInstance().getRequestQueue().add(new StringRequest(videoUrl, new com.android.volley.Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				videoUrl = response;
				playVideo();
				if (videoview_chat != null) {
					videoview_chat.setVisibility(View.VISIBLE);
				}
				videoRequest = null;
			}
		}, new com.android.volley.Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				playVideo();
				videoRequest = null;
			}
		}));
	}
	/**
	 * Re-binds the view if onDestroy has nulled it. An empty path hides the view instead of
	 * playing.
	 */
	private void playVideo(){
		if (videoview_chat == null) {
			initVideoView();
		}
		if (StringUtils.isEmpty(videoUrl)) {
			videoview_chat.setVisibility(View.GONE);
		}else {
			videoview_chat.requestFocus();
			videoview_chat.setVideoPath(videoUrl);
			videoview_chat.start();
			videoview_chat.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {}
			});
			// Restarting the same path on completion makes the video loop.
			videoview_chat.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoview_chat.requestFocus();
					videoview_chat.setVideoPath(videoUrl);
					videoview_chat.start();
				}
			});
			// Returning true reports the error as handled, and the view is hidden.
			videoview_chat.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					videoview_chat.setVisibility(View.GONE);
					return true;
				}
			});
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		reStart();
	}
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
	public void onBufferingUpdate(MediaPlayer mp, int percent) {}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		release();
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// If the inherited player is still playing on resume, it is stopped.
		if (isPlaying()) {
			stop();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Releases the inherited player, then reads the video view's position for onRestart.
		release();
		if (videoview_chat != null) {
			currentPosition = videoview_chat.getCurrentPosition();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only when a non-zero position was saved in onPause.
		if (videoview_chat != null && currentPosition != 0) {
			videoview_chat.seekTo(currentPosition);
			videoview_chat.start();
		}
	}
	private void privateVideoPraise(String toId){
		OnlinePrivatePraiseRequest praiseRequest = new OnlinePrivatePraiseRequest(toId);
		RequestManager.getInstance().sendRequest(praiseRequest, ReturnMsgResponse.class,this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops Volley from delivering the response, so playVideo does not run after
		// destroy.
		if (videoRequest != null) {
			videoRequest.cancel();
			videoRequest = null;
		}
		release();
		if (videoview_chat != null) {
			videoview_chat = null;
		}
	}
	@Override
	public void rebackDefaultStatus() {
		
	}
	@Override
	public void onBackPressed() {
		closeActivity();
	}
	private void closeActivity() {
		finish();
	}
}
