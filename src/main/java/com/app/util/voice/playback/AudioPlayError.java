package com.app.util.voice.playback;

/** Why an AudioPlayer could not play: no source, the source would not load, or playback failed. */
public enum AudioPlayError {
    EMPTY_SOURCE,
    PREPARE_ERROR,
    PLAY_ERROR
}
