/*
 * Shows a voice clip row that plays the clip with an animated sound icon and, in one mode, links
 * to the recording screen. Each setVoice path that draws removes the old views, inflates new ones
 * and builds a new AudioPlayer, stopping any previous one first. The player's status callbacks
 * store playStatus and start or stop the icon animation. togglePlayback reads that stored status
 * to choose between play and stop.
 */
package com.app.uimodule.viewofspace;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;


import com.app.model.VoiceView;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.voice.SoundLevelImageView;
import com.app.util.voice.playback.AudioPlayError;
import com.app.util.voice.playback.AudioPlayer;
import com.app.util.voice.playback.AudioPlayListener;
import com.app.util.voice.playback.PlayStatus;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;

public class UserSpaceModuleVoiceLayout extends LinearLayout {

	/**
	 * Called before playback is toggled on each tap of the clip row. It can be set directly or
	 * through the setter.
	 */
	public OnModuleVoiceClickListener listener;
	private RelativeLayout voiceLayout;
	private SoundLevelImageView soundIcon;
	private RelativeLayout timeLayout;
	private TextView timeView;
	private TextView recordView;
	private ObjectAnimator animator;
	private AudioPlayer audioPlayer;
	/**
	 * Last status the player reported. It is null until the first callback, and togglePlayback
	 * treats null as not playing.
	 */
	private PlayStatus playStatus;
	
	public UserSpaceModuleVoiceLayout(Context context) {
		super(context);
	}
	
	public UserSpaceModuleVoiceLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	private void initViews(BCBaseActivity activity) {
		View view = View.inflate(activity, R.layout.user_space_module_voice_layout,null);
		voiceLayout = (RelativeLayout)view.findViewById(R.id.rv_module_voice_view);
		soundIcon = (SoundLevelImageView)view.findViewById(R.id.iv_module_voice_icon);
		timeLayout = (RelativeLayout)view.findViewById(R.id.rv_module_voice_time);
		timeView = (TextView)view.findViewById(R.id.tv_module_voice_time);
		recordView = (TextView)view.findViewById(R.id.tv_module_voice_record);
		addView(view);
		// Player setup follows inflation so its callbacks act on the newly found soundIcon.
		initPlayer(activity);
	}
	
	/**
	 * Type 1 gives the full view with a record link; any other type gives a play-only row.
	 */
	public void setVoice(BCBaseActivity activity,VoiceView targetVoice,int type) {
		if(type == 1) {
			showVoice(activity,targetVoice);
		} else {
			showRecordedVoice(activity,targetVoice);
		}
	}
	
	public void showVoice(final BCBaseActivity activity,final VoiceView targetVoice) {
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		initViews(activity);
		recordView.setVisibility(View.VISIBLE);
		// Without a clip URL the row becomes a record prompt: no duration, a plain icon, and a tap
		// opens the voice sign screen.
		if(targetVoice == null || StringUtils.isEmpty(targetVoice.getVoiceUrl())) {
			timeLayout.setVisibility(View.GONE);
			recordView.setText("录制>");
			soundIcon.setImageResource(R.drawable.round_white_bg);
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.d("Test", "rv_voice_view---录制");
					activity.jumpVoiceSignActivity();
				}
			});
		} else {
			String voiceTime = targetVoice.getVoiceTime();
			// An empty duration hides the time badge rather than showing blank text.
			if(StringUtils.isEmpty(voiceTime)) {
				timeLayout.setVisibility(View.GONE);
			} else {
				timeView.setText(voiceTime);
				timeLayout.setVisibility(View.VISIBLE);
			}
			recordView.setText("重新录制>");
			soundIcon.setImageResource(R.drawable.user_space_voice_play_icon);
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onVoiceClick();
					}
					LogUtil.d("Test", "rv_voice_view");
					togglePlayback(targetVoice);
				}
			});
		}
		// The record link opens the same screen in both branches above.
		recordView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d("Test", "tv_voice_record--重新录制");
				activity.jumpVoiceSignActivity();
			}
		});
	}

	private void showRecordedVoice(final BCBaseActivity activity,final VoiceView targetVoice) {
		// With a null activity or voice nothing changes, visibility included. The duration is set
		// even when it is empty.
		if(activity != null && targetVoice != null) {
			setVisibility(View.VISIBLE);
			setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			initViews(activity);
			recordView.setVisibility(View.GONE);
			if(targetVoice != null) {
				timeView.setText(targetVoice.getVoiceTime());
				timeLayout.setVisibility(View.VISIBLE);
			}
			voiceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onVoiceClick();
					}
					LogUtil.d("Test", "rv_voice_view");
					togglePlayback(targetVoice);
				}
			});
		}
	}
	
	public void setOnModuleVoiceClickListener(OnModuleVoiceClickListener listener) {
		this.listener = listener;
	}

	private void initPlayer(Context context) {
		if (audioPlayer != null) {
			// The previous clip is stopped before a new player takes over.
			audioPlayer.stop();
		}
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(new AudioPlayListener() {
			
			@Override
			public void onStatusChanged(PlayStatus status, String tag) {
				playStatus = status;
				LogUtil.d("Test", "mAudioPlayer--mStatus:"+ playStatus);
				// PREPARE starts the animation, and STOPED and PAUSE both end by stopping it. Any
				// other status leaves it as it is.
				switch (status) {
					case PREPARE:
						startAnimation();
						break;
					case STOPED:
						stopAnimation();
					case PAUSE:
						stopAnimation();
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onError(AudioPlayError error, String tag) {
				stopAnimation();
				AppUtils.showToast("播放错误");
			}
		});
	}

	/**
	 * Any status other than PLAYING, including null before the first callback, starts playback of
	 * the given clip.
	 */
	public void togglePlayback(VoiceView targetVoiceView) {

		if (audioPlayer == null) {
			LogUtil.d("Test", "mAudioPlayer--null");
			return;
		}
		if (playStatus == PlayStatus.PLAYING) {
			audioPlayer.stop();
			LogUtil.d("Test", "mAudioPlayer--stop");
		} else {
			audioPlayer.play(targetVoiceView);
			LogUtil.d("Test", "mAudioPlayer--start");
		}
	}
	
	/**
	 * Both steps check for null, so this works even before any view or player has been built.
	 */
	public void stopVoice(){
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		stopAnimation();
	}

	private void startAnimation() {
		if (soundIcon != null) {
			soundIcon.setImageResource(R.drawable.space_audio_animation);
			soundIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		if (animator == null) {
			// Steps the image level from 1 to 8 every 500 ms, restarting until cancelled. The
			// animator is created once and reused.
			animator = ObjectAnimator.ofInt(soundIcon, "imageLevel", 1, 8);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setDuration(500);
		}
		// Retargeted on each start because every rebuild creates a new soundIcon.
		animator.setTarget(soundIcon);
		animator.start();
	}

	public void stopAnimation() {
		if (animator != null) {
			animator.cancel();
		}
		if (soundIcon != null) {
			// The play icon is restored only when there is no player or the player is not playing.
			if (audioPlayer == null || !audioPlayer.isPlaying()) {
				soundIcon.setImageResource(R.drawable.user_space_voice_play_icon);
			}
		}
	}

	public interface OnModuleVoiceClickListener {
		void onVoiceClick();
	}
}
