/*
 * Lazily builds one shared ExoPlayer SimpleCache in a "video" folder under the app cache
 * directory, capped at 512 MB (536,870,912 bytes) with least-recently-used eviction. getCache is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.app.uimodule.cache;

import com.base.BaseApplication;
import com.base.util.file.FileUtils;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCacheHolder {

    private static SimpleCache cache;

    /**
     * Resolved once at class load, so the application instance must already exist when this class
     * is first used.
     */
    private static final String cacheDir = FileUtils.getCacheDir(BaseApplication.getInstance()).getAbsolutePath() + "/video/";

    /**
     * 获取缓存类
     */
    public static synchronized SimpleCache getCache() {
        if (cache == null) {
            cache = new SimpleCache(ensureDir(), new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024));
        }
        return cache;
    }

    /**
     * 保证目录存在
     */
    private static File ensureDir() {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

}
