/*
 * Plays one video URL, taken from the "videoUrl" extra, in a loop with ExoPlayer, and shows a
 * scrolling overlay of comments on top. onCreate builds the track selector and the upstream data
 * source factory before initView calls play. play wraps the upstream factory in a cache-backed
 * factory from VideoCacheHolder. A player listener shows a loading dialog while buffering, fills
 * the comment overlay once ready, and closes the screen on any playback error. Playback pauses in
 * onPause, resumes in onRestart, and the player is released in onDestroy.
 */
package com.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.BCApplication;
import com.app.R;
import com.app.event.VideoCloseEvent;
import com.app.model.TrendsComment;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.cache.VideoCacheHolder;
import com.app.util.EventBusHelper;
import com.app.util.StatusBarUtils;
import com.app.widget.RollVideoPlayView;
import com.base.util.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BCBaseActivity {
	private static final String TAG = "Test";
	private SimpleExoPlayer player;
	private PlayerView playerView;

	private DefaultTrackSelector trackSelector;
	private DefaultDataSourceFactory upstreamFactory;

	private String videoUrl;//视频地址
	/**
	 * When it is "1", tapping the comment overlay posts VideoCloseEvent and closes the screen.
	 */
	private String fromSrc;
	
	private LinearLayout ll_video_play_roll;
	private RollVideoPlayView rollVideoPlayView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_layout);
		StatusBarUtils.setTransparentStatusBar(this);
		
		String url = getIntent().getStringExtra("videoUrl");
		fromSrc = getIntent().getStringExtra("fromSrc");
		// An empty extra leaves videoUrl null, so play returns at once and nothing is shown.
		if(!TextUtils.isEmpty(url)){
			videoUrl = url;
		}
		
		BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
		trackSelector =  new DefaultTrackSelector(videoTrackSelectionFactory);
		upstreamFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "spm"));

		initView();
	}

	private void initView() {
		playerView = (PlayerView) findViewById(R.id.exo_video_playview);
		ll_video_play_roll = (LinearLayout)findViewById(R.id.ll_video_play_roll);
		
		ll_video_play_roll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.debug(TAG, "ll_video_play_roll--onClick");
				
				// Callers with any other fromSrc get no reaction to taps on the overlay.
				if("1".equals(fromSrc)){
					EventBusHelper.getInstance().post(new VideoCloseEvent());
					finish();
				}
			}
		});
		
		play(videoUrl);
	}

	private void play(String url) {
		if(TextUtils.isEmpty(url))return;
		// Keeps one player per activity; later calls return while a player exists.
		if(player != null)return;
		
		player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
		playerView.setPlayer(player);
		// Media reads go through the shared video cache before the network factory.
		CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(VideoCacheHolder.getCache(), upstreamFactory);

		MediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(url));
		// REPEAT_MODE_ALL restarts the single media source each time it ends.
		player.setRepeatMode(Player.REPEAT_MODE_ALL);
		player.prepare(mediaSource);
		player.addListener(componentListener);
		player.setPlayWhenReady(true);
	}
	
	private Player.DefaultEventListener componentListener = new Player.DefaultEventListener() {
		
		@Override
		public void onPlayerError(ExoPlaybackException error) {
			switch (error.type) {
				case ExoPlaybackException.TYPE_SOURCE:
					LogUtil.debug(TAG, "加载资源时出错");
					break;
				case ExoPlaybackException.TYPE_RENDERER:
					LogUtil.debug(TAG, "渲染时出错");
					break;
				case ExoPlaybackException.TYPE_UNEXPECTED:
					LogUtil.debug(TAG, "意外的错误");
					break;
			}
			LogUtil.info(TAG, "结束");
			// Every error type, including ones not matched above, is logged and then closes the
			// activity.
			finish();
		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			switch (playbackState) {
				case Player.STATE_IDLE:
					LogUtil.debug(TAG, "空闲");
					
					break;
				case Player.STATE_BUFFERING:
					showLoadingDialog();
					LogUtil.debug(TAG, "缓冲中");
					break;
				case Player.STATE_READY:
					LogUtil.debug(TAG, "准备好，开始播放");
					// Runs on every transition into READY, for example after rebuffering, and
					// dismisses the dialog shown during buffering.
					startRollView();
					dismissLoadingDialog();
					break;
				case Player.STATE_ENDED:
					LogUtil.debug(TAG, "播放结束");
					break;
			}
		}
	};

	private void releasePlayer() {
		try {
			if (player != null) {
				// The listener is detached first, so stopping and releasing the player fire no
				// callbacks into this activity.
				player.removeListener(componentListener);
				player.stop();
				player.release();
				
				playerView.setPlayer(null);
				playerView.setVisibility(View.GONE);
				player = null;
				LogUtil.info(TAG, "release()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (player != null) {
			player.setPlayWhenReady(false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (player != null) {
			player.setPlayWhenReady(true);
		}
	}
	
	private void startRollView() {
		// Comments come from a list kept on the application. Entries without a user are skipped,
		// and each line is HTML with the nickname coloured.
		List<TrendsComment> comments = BCApplication.getInstance().getTrendsComments();
		if (comments != null && comments.size() != 0) {
			List<String> messages = new ArrayList<String>();
			for (TrendsComment comment : comments) {
				UserBase user = comment.getUserView();
				if (user != null) {
					messages.add("<font color='#FF3C00'>" + user.getNickName() + "</font>：" + comment.getComment());
				}
			}
			if (messages != null && messages.size() != 0) {
				// Each addAll appends the list's current contents, so 3 messages become 6 and then
				// 12 in repeating order.
				messages.addAll(messages);
				messages.addAll(messages);
				ll_video_play_roll.setVisibility(View.VISIBLE);
				try {
					if (rollVideoPlayView != null) {
						ll_video_play_roll.addView(rollVideoPlayView);
					} else {
						rollVideoPlayView = new RollVideoPlayView(this);
						ll_video_play_roll.addView(rollVideoPlayView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				rollVideoPlayView.setMessages(messages);
			} else {
				ll_video_play_roll.setVisibility(View.GONE);
			}
		} else {
			ll_video_play_roll.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing here frees the player and clears playerView once the activity is being
		// destroyed.
		releasePlayer();
	}
}
