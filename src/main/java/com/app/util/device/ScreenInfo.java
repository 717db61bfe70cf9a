package com.app.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.BaseApplication;

/**
 * Screen size plus the few one-time screen flags kept across starts (the upload guide shown on
 * my space, the first automatic switch to private videos, the province last browsed).
 */
public class ScreenInfo {

    private static final String PREFS = "screen_info";
    private static final String KEY_UPLOAD_GUIDE = "upload_guide_flag";
    private static final String KEY_AUTO_PRIVATE_VIDEO = "auto_change_private_video";
    private static final String KEY_PROVINCE_ID = "province_id";

    private static ScreenInfo instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ScreenInfo(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ScreenInfo getInstance() {
        if (instance == null) {
            instance = new ScreenInfo(BaseApplication.getAppContext());
        }
        return instance;
    }

    /** Width of the screen in pixels. */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** "1" once the upload guide was shown. */
    public String getUploadGuideFlag() {
        return prefs.getString(KEY_UPLOAD_GUIDE, "");
    }

    public void setUploadGuideFlag(String flag) {
        prefs.edit().putString(KEY_UPLOAD_GUIDE, flag).apply();
    }

    /** True until the online tab has switched to private videos by itself once. */
    public boolean isAutoChangePrivateVideo() {
        return prefs.getBoolean(KEY_AUTO_PRIVATE_VIDEO, true);
    }

    public void setAutoChangePrivateVideo(boolean auto) {
        prefs.edit().putBoolean(KEY_AUTO_PRIVATE_VIDEO, auto).apply();
    }

    public void setProvinceId(int provinceId) {
        prefs.edit().putInt(KEY_PROVINCE_ID, provinceId).apply();
    }
}
