package com.app.util.rom;

import android.content.Context;

/** Floating-window permission on Huawei EMUI: check it, or open the screen where the user grants it. */
public class HuaweiUtils {

    private HuaweiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.startFirst(context,
                RomUtils.component("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"),
                RomUtils.component("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
    }
}
