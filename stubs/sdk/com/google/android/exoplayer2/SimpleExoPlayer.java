/*
 * Stand-in for the ExoPlayer 2.9 API (com.google.android.exoplayer2; 2.9 is not served): a small
 * replacement with the names the app uses. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/** A player that plays one MediaSource through android.media.MediaPlayer. */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts loading the source; the state goes to BUFFERING, then READY. */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(new ExoPlaybackException(ExoPlaybackException.TYPE_RENDERER, "MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        try {
            // Only an ExtractorMediaSource can play in this stub: any other source fails the cast
            // and is reported as a source error, whereas ExoPlayer prepares any MediaSource.
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
            // BUFFERING is entered only here, before the first READY, so unlike ExoPlayer this
            // stub never goes back to BUFFERING when playback stalls.
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, String.valueOf(e.getMessage())));
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    /** The surface the video is drawn on (PlayerView sets it). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void clearVideoSurfaceHolder(SurfaceHolder holder) {
        if (holder != null && holder == surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Changing playWhenReady notifies no listener in this stub, unlike ExoPlayer, which calls
        // onPlayerStateChanged when either playWhenReady or the playback state changes.
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
