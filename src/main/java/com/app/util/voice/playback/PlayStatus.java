package com.app.util.voice.playback;

/** Where an AudioPlayer is: loading the source, playing, paused, or stopped (finished/stopped). */
public enum PlayStatus {
    PREPARE,
    PLAYING,
    PAUSE,
    STOPED
}
