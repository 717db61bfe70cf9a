/*
 * Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player, not served: jar + native
 * libraries): a small replacement with the names the app uses; playback is handed on to
 * android.widget.VideoView / MediaPlayer.
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** 3 = the first video frame was drawn (as MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START). */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
