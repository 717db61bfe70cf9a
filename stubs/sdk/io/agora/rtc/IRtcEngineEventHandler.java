/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc; the served 3.4.0 needs native libraries): no
 * audio or video is captured or sent. Joining a channel succeeds locally and nobody else joins.
 */
package io.agora.rtc;

/** Engine events; the app overrides the ones it needs. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
