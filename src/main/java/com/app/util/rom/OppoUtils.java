package com.app.util.rom;

import android.content.Context;
import android.content.Intent;

/** Floating-window permission on OPPO ColorOS: check it, or open the screen where the user grants it. */
public class OppoUtils {

    private OppoUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatOp(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = RomUtils.component("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.startFirst(context, intent);
    }
}
