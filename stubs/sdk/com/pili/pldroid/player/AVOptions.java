/*
 * Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player, not served: jar + native
 * libraries): a small replacement with the names the app uses; playback is handed on to
 * android.widget.VideoView / MediaPlayer.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by name ("prefer-format", "cache-dir", "mediacodec", ...). */
public class AVOptions {
    private final Map<String, Object> options = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object value = options.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String key) {
        Object value = options.get(key);
        return value instanceof String ? (String) value : null;
    }
}
