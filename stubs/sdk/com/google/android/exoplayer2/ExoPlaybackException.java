/*
 * Stand-in for the ExoPlayer 2.9 API (com.google.android.exoplayer2; 2.9 is not served): a small
 * replacement with the names the app uses. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

/** A playback error; type tells where it came from. */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
