package com.app.util.rom;

import android.content.Context;
import android.content.Intent;

/** Floating-window permission on Meizu Flyme: check it, or open the screen where the user grants it. */
public class MeizuUtils {

    private MeizuUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatOp(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.startFirst(context, intent);
    }
}
