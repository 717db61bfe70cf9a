/*
 * Stand-in for the ExoPlayer 2.9 API (com.google.android.exoplayer2; 2.9 is not served): a small
 * replacement with the names the app uses. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
    /** The initial estimate ExoPlayer uses without measurements: 1 Mbit/s. */
    private static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1000000;

    @Override
    public long getBitrateEstimate() {
        return DEFAULT_INITIAL_BITRATE_ESTIMATE;
    }
}
