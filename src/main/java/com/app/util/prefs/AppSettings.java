package com.app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.BaseApplication;

/** Settings kept across starts for the video-card screen: the cached screen size and the one-time slide hint. */
public class AppSettings {

    private static final String PREFS = "app_settings";
    private static final String KEY_SCREEN_WIDTH = "screen_width";
    private static final String KEY_SCREEN_HEIGHT = "screen_height";
    private static final String KEY_SHOW_VIDEO_SLIDE_HINT = "show_video_slide_hint";

    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(BaseApplication.getAppContext());
        }
        return instance;
    }

    /** 0 until a width has been saved. */
    public int getScreenWidth() {
        return prefs.getInt(KEY_SCREEN_WIDTH, 0);
    }

    public void setScreenWidth(int width) {
        prefs.edit().putInt(KEY_SCREEN_WIDTH, width).apply();
    }

    /** 0 until a height has been saved. */
    public int getScreenHeight() {
        return prefs.getInt(KEY_SCREEN_HEIGHT, 0);
    }

    public void setScreenHeight(int height) {
        prefs.edit().putInt(KEY_SCREEN_HEIGHT, height).apply();
    }

    /** True until the slide hint has been shown once. */
    public boolean isShowVideoSlideHint() {
        return prefs.getBoolean(KEY_SHOW_VIDEO_SLIDE_HINT, true);
    }

    /** false once the hint has been shown, so it is not shown again. */
    public void setVideoSlideHintShown(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_VIDEO_SLIDE_HINT, show).apply();
    }
}
