package com.app.util.rom;

import android.content.Context;

/** Floating-window permission on 360 (Qiku) phones: check it, or open the screen where the user grants it. */
public class QikuUtils {

    private QikuUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.startFirst(context,
                RomUtils.component("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity"),
                RomUtils.component("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
    }
}
