package com.app.util.voice.playback;

import com.app.model.VoiceView;

/**
 * Status and error callbacks of an AudioPlayer. A listener overrides the pair it wants: the one
 * that hands back the played VoiceView, or the one that hands back the played url.
 */
public interface AudioPlayListener {

    default void audioPlayStatus(PlayStatus status, VoiceView voiceView) {
    }

    default void onError(AudioPlayError error, VoiceView voiceView) {
    }

    default void onStatusChanged(PlayStatus status, String url) {
    }

    default void onError(AudioPlayError error, String url) {
    }
}
