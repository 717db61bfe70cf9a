/*
 * Stand-in for the ExoPlayer 2.9 API (com.google.android.exoplayer2; 2.9 is not served): a small
 * replacement with the names the app uses. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Reads local and http(s) URIs, sending the given user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
