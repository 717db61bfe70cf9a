/*
 * Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player, not served: jar + native
 * libraries): a small replacement with the names the app uses; playback is handed on to
 * android.widget.VideoView / MediaPlayer.
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    /** The video is ready to play; preparedTime is how long preparing took, in ms. */
    void onPrepared(int preparedTime);
}
