/*
 * Base activity that owns at most one MediaPlayer at a time. play() frees any previous player,
 * builds a new one, sets the data source and prepares it asynchronously, then starts playback once
 * it is ready. The looping flag is read when play() builds the player, so setPlaySoundListener
 * must come first for it to apply; the listener field is read only when a callback fires.
 * release() and onDestroy free the player.
 */
package com.app.ui;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.base.callback.ApiCallback;

/**
 * Activity with one MediaPlayer for ringtones and voice messages. play() accepts a URL, a file
 * path or "file:///android_asset/name"; the listener set with setPlaySoundListener gets
 * completion and error callbacks.
 */
public abstract class MediaPlayerActivity extends BCBaseActivity {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private MediaPlayer mediaPlayer;
    private ApiCallback playSoundListener;
    private boolean looping;

    public void setPlaySoundListener(ApiCallback listener) {
        setPlaySoundListener(listener, false);
    }

    /** looping: the sound repeats by itself; otherwise the listener's onCompletion is called. */
    public void setPlaySoundListener(ApiCallback listener, boolean looping) {
        this.playSoundListener = listener;
        this.looping = looping;
    }

    public void play(String path) {
        // Releasing first means a new play stops and frees the previous sound.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playSoundListener != null) {
                    playSoundListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false when no listener handles the error lets MediaPlayer go on to
                // call onCompletion.
                return playSoundListener != null && playSoundListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after asynchronous preparation finishes.
                mp.start();
            }
        });
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = getAssets().openFd(path.substring(ASSET_PREFIX.length()));
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The asset descriptor is closed even if setDataSource throws.
                    afd.close();
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (playSoundListener != null) {
                playSoundListener.rebackDefaultStatus();
            }
        }
    }

    /** Plays the current sound again from the start. */
    public void reStart() {
        if (mediaPlayer != null) {
            try {
                // Calls the player does not allow in its current state throw
                // IllegalStateException, which is only logged here.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        try {
            // A player in a bad state reports that it is not playing instead of throwing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
