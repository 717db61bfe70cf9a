/*
 * Stand-in for the status bar helper (com.statusbar.util, not served): dark status bar icons on
 * a light background, through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on Android 6.0 and later.
 */
package com.statusbar.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** light = true: dark icons (for a light status bar); false: light icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
