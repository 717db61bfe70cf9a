/*
 * Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player, not served: jar + native
 * libraries): a small replacement with the names the app uses; playback is handed on to
 * android.widget.VideoView / MediaPlayer.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/** A video view that plays one path or URL; the cover view shows until the first frame is drawn. */
public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final VideoView videoView;
    /**
     * Options are kept but never applied to playback here, unlike PLDroidPlayer, which configures
     * its player from them.
     */
    private AVOptions avOptions;
    private View coverView;
    private boolean looping;
    private int aspectRatio = ASPECT_RATIO_ORIGIN;
    private long prepareStart;
    private PLOnPreparedListener onPreparedListener;
    private PLOnErrorListener onErrorListener;
    private PLOnInfoListener onInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(what);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START && coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public AVOptions getAVOptions() {
        return avOptions;
    }

    /** 0 = original size, 1 = fit inside this view, 2 = fill this view. */
    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        // Fit and paved both become MATCH_PARENT, and VideoView keeps the video's aspect ratio
        // inside that box, so paved does not crop to fill the view as PLDroidPlayer's mode does.
        int size = ratio == ASPECT_RATIO_ORIGIN ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        prepareStart = SystemClock.elapsedRealtime();
        videoView.setVideoPath(path);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
