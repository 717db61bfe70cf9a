/*
 * Wraps one MediaPlayer at a time. play() stops and releases any previous player, builds a new one
 * for the VoiceView's url and prepares it asynchronously, and onPrepared then starts it. The
 * status field and the listener calls move together through setStatus, and each status change or
 * error goes to both listener overloads, one with the VoiceView and one with its url. onPrepared
 * and onCompletion ignore callbacks from a player that has since been replaced.
 */
package com.app.util.voice.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.VoiceView;

/**
 * Plays one voice clip (local path or url) at a time through MediaPlayer and reports
 * PREPARE / PLAYING / PAUSE / STOPED and errors to its listener. A new play() stops the clip
 * that was playing.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "AudioPlayer";

    /** Told when a clip plays to its end. */
    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    /**
     * Null whenever no clip is loaded. Each play() creates a fresh player and releasePlayer drops
     * it.
     */
    private MediaPlayer mediaPlayer;
    private AudioPlayListener listener;
    private PlayCompleteListener completeListener;
    /**
     * VoiceView of the clip last asked for. It stays set after stop, so later callbacks still
     * report it.
     */
    private VoiceView current;
    private String source;
    /**
     * Starts as STOPED. pause and stop check it before they touch mediaPlayer.
     */
    private PlayStatus status = PlayStatus.STOPED;

    public AudioPlayer() {
    }

    /** A player for one clip, started by load(). */
    public AudioPlayer(String source) {
        // Used only by load(); play(String) and play(VoiceView) leave it unchanged.
        this.source = source;
    }

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public void setAudioPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Has the same name as setListener(AudioPlayListener) but sets the separate completion
     * callback, so both can be set at once.
     */
    public void setListener(PlayCompleteListener listener) {
        this.completeListener = listener;
    }

    /** Starts the clip given to the constructor. */
    public void load() {
        play(source);
    }

    public void play(String url) {
        // Wraps the url in a new VoiceView, so the listener's VoiceView callbacks also receive an
        // object for plain urls.
        play(new VoiceView(url, null));
    }

    public void play(VoiceView voiceView) {
        // When a clip was loaded, listeners get STOPED for it with the old VoiceView, because
        // current is replaced only afterwards.
        stop();
        current = voiceView;
        String url = voiceView == null ? null : voiceView.getVoiceUrl();
        // A null VoiceView, a null url or an empty url all end here with EMPTY_SOURCE, and no
        // player is created.
        if (TextUtils.isEmpty(url)) {
            error(AudioPlayError.EMPTY_SOURCE);
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(url);
            // PREPARE is reported before prepareAsync, so it comes ahead of the PLAYING sent from
            // onPrepared.
            setStatus(PlayStatus.PREPARE);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + url, e);
            // Any exception while the player is being built releases it and reports PREPARE_ERROR
            // to the listener.
            releasePlayer();
            error(AudioPlayError.PREPARE_ERROR);
        }
    }

    public boolean isPlaying() {
        return status == PlayStatus.PLAYING;
    }

    public void pause() {
        if (mediaPlayer != null && status == PlayStatus.PLAYING) {
            mediaPlayer.pause();
            setStatus(PlayStatus.PAUSE);
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // A player that is still preparing is released without stop(). Any
            // IllegalStateException is logged and the release still happens.
            if (status == PlayStatus.PLAYING || status == PlayStatus.PAUSE) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "stop", e);
        }
        releasePlayer();
        setStatus(PlayStatus.STOPED);
    }

    /**
     * Unlike stop(), this resets status without notifying the listener.
     */
    public void release() {
        releasePlayer();
        status = PlayStatus.STOPED;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        mp.start();
        setStatus(PlayStatus.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // The player is released before STOPED is reported, so a listener that calls play() from
        // that callback finds no old player to stop. completeListener runs last.
        releasePlayer();
        setStatus(PlayStatus.STOPED);
        if (completeListener != null) {
            completeListener.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "play error what=" + what + " extra=" + extra);
        // Picks the error kind: a failure after playback began is PLAY_ERROR, and a failure while
        // preparing is PREPARE_ERROR.
        boolean started = status == PlayStatus.PLAYING || status == PlayStatus.PAUSE;
        releasePlayer();
        // Status is set directly instead of through setStatus, so listeners get only the error and
        // no STOPED change.
        status = PlayStatus.STOPED;
        error(started ? AudioPlayError.PLAY_ERROR : AudioPlayError.PREPARE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setStatus(PlayStatus newStatus) {
        status = newStatus;
        if (listener != null) {
            listener.audioPlayStatus(newStatus, current);
            listener.onStatusChanged(newStatus, current == null ? null : current.getVoiceUrl());
        }
    }

    private void error(AudioPlayError error) {
        if (listener != null) {
            listener.onError(error, current);
            listener.onError(error, current == null ? null : current.getVoiceUrl());
        }
    }
}
