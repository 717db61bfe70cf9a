/*
 * Stand-in for the ExoPlayer 2.9 API (com.google.android.exoplayer2; 2.9 is not served): a small
 * replacement with the names the app uses. Playback is handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream.cache;

/** Evicts the least recently used data once the cache holds more than maxBytes. */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }
}
