/*
 * Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player, not served: jar + native
 * libraries): a small replacement with the names the app uses; playback is handed on to
 * android.widget.VideoView / MediaPlayer.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** Returns true when the error was handled. */
    boolean onError(int errorCode);
}
