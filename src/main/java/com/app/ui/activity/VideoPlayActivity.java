/*
 * Plays one video from the URL passed in the intent, looping and fitted to the parent, with a
 * cover image and a loading animation until frames render. onCreate sets up the player and three
 * listeners. The prepared listener starts playback, the error listener sets the path again once,
 * and the info listener hides the loading cover when rendering starts. mPaused links the lifecycle
 * to these listeners: onPause sets it and pauses, and a tap on the overlay clears it and resumes.
 * The back button and back press both stop playback before finishing.
 */
package com.app.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPlayActivity extends BCBaseActivity {

	private PLVideoTextureView pl_videoplayer;
	private String videoUrl;
	private ImageView iv_load_line;
	private ImageView videoImageView;
	private RelativeLayout loadingView;
	private String videoImageUrl;
	private ImageView iv_layer_view;
	private ImageView iv_video_play_icon;
	/**
	 * Checked when preparation ends, so a video that finishes preparing after onPause does not
	 * start on its own.
	 */
	private boolean mPaused;
	/**
	 * Never reset, so the path is set again at most once while this activity lives.
	 */
	private boolean mRetried;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play_layout);
		//此处接收视频链接并请求视频播放
		videoUrl = getIntent().getStringExtra("videoUrl");
		videoImageUrl = getIntent().getStringExtra("videoImageUrl");
		ImageView iv_back_btn = (ImageView) findViewById(R.id.iv_video_play_back);
		iv_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		iv_layer_view = (ImageView) findViewById(R.id.iv_video_play_layer_view);
		iv_video_play_icon = (ImageView) findViewById(R.id.iv_video_play_icon);
		iv_layer_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the overlay toggles playback; the play icon shows while paused.
				if(pl_videoplayer.isPlaying()){
					pl_videoplayer.pause();
					iv_video_play_icon.setVisibility(View.VISIBLE);
				}else{
					mPaused = false;
					pl_videoplayer.start();
					iv_video_play_icon.setVisibility(View.GONE);
				}
			}
		});
		loadingView = (RelativeLayout) findViewById(R.id.video_play_loadingView);
		videoImageView = (ImageView) findViewById(R.id.iv_video_play_img);
		iv_load_line = (ImageView) findViewById(R.id.iv_video_play_load_line);
		pl_videoplayer = (PLVideoTextureView) findViewById(R.id.pldroid_video_play);
		pl_videoplayer.setLooping(true);
		pl_videoplayer.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
		AVOptions options = new AVOptions();
		options.setInteger("prefer-format", 2);
		options.setString("cache-dir",  FileUtils.getCachePath());
        options.setInteger("video-data-callback", 0);
		options.setInteger("video-data-callback", 0);
		options.setInteger("mediacodec", 0);
		options.setString("cache-ext", "mp4");
		// These options are applied before the video path is set below.
		pl_videoplayer.setAVOptions(options);
		// The cover image loads only when a URL was passed in.
		if (videoImageView!=null&&!StringUtils.isEmpty(videoImageUrl)) {
			ImageLoader.getInstance().displayImage(mContext, videoImageView, videoImageUrl);
		}
		// Any exception from the animation setup is caught here, so the player setup below still
		// runs.
		try {
			iv_load_line.setVisibility(View.VISIBLE);
			iv_load_line.setBackgroundResource(R.drawable.video_loading_anim);
			AnimationDrawable anim = (AnimationDrawable) iv_load_line.getBackground();
			anim.start();//启动动画
		} catch (Exception e) {}
		// The loading layout acts as the player's cover until playback shows.
		pl_videoplayer.setCoverView(loadingView);
		pl_videoplayer.setVideoPath(videoUrl);
		pl_videoplayer.setOnPreparedListener(new PLOnPreparedListener() {
			@Override
			public void onPrepared(int preparedCode) {
				LogUtil.debug("Test", "onPrepared--准备结束之后开始播放");
				try {
					iv_load_line.setVisibility(View.GONE);
					((AnimationDrawable) iv_load_line.getBackground()).stop();
				} catch (Exception e) {}
				// Playback starts as soon as preparation ends, unless the screen was paused.
				if (!mPaused) {
					pl_videoplayer.start();
				}
			}
		});
		pl_videoplayer.setOnErrorListener(new PLOnErrorListener() {
			@Override
			public boolean onError(int errorCode) {
				LogUtil.debug("Test", "PLOnErrorListener:" +errorCode);
				// The first error sets the same URL on the player again; a later one is shown as a toast.
				if (!mRetried) {
					mRetried = true;
					pl_videoplayer.setVideoPath(videoUrl);
				} else {
					AppUtils.showToast(getString(R.string.str_network_b));
				}
				return false;
			}
		});
		pl_videoplayer.setOnInfoListener(new PLOnInfoListener() {
			@Override
			public void onInfo(int what, int extra) {
				// 3: video rendering started
				if(what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START){
					// The cover and loading line hide only when the first frame renders, not when
					// preparation ends.
					loadingView.setVisibility(View.GONE);
					iv_load_line.setVisibility(View.GONE);
					pl_videoplayer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag is set before pausing so a later onPrepared does not restart playback.
		mPaused = true;
		if(pl_videoplayer!=null){
			pl_videoplayer.pause();
			iv_video_play_icon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pl_videoplayer!=null){
			// Stops playback here too, so it ends even when the activity is destroyed without
			// closeActivity.
			pl_videoplayer.stopPlayback();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		// Playback is stopped before finish so it ends as the screen closes rather than waiting
		// for onDestroy.
		if(pl_videoplayer!=null){
			pl_videoplayer.stopPlayback();
		}
		VideoPlayActivity.this.finish();
	}
}
