/*
 * Detects the vendor ROM from system properties and the manufacturer string, and provides the
 * helpers the per-vendor classes share: reading a system property, checking the floating-window
 * permission and starting the first settings screen that exists. Detection methods only read
 * values and can be called in any order. A failed property read gives null, which the callers
 * treat as no match.
 */
package com.app.util.rom;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the phone runs (floating-window permission lives in a different place on each),
 * plus the shared pieces the per-vendor helpers use.
 */
public class RomUtils {

    private static final String TAG = "RomUtils";
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW (hidden constant). */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private RomUtils() {
    }

    public static boolean checkIsMiuiRom() {
        // MIUI is recognised by a non-empty version name property; null from a failed read counts
        // as not MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        // Either sign is enough: a Flyme build id or a Meizu manufacturer.
        return (display != null && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean checkIs360Rom() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("qiku") || m.contains("360");
    }

    public static boolean checkIsOppoRom() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Realme phones are grouped with OPPO here.
        return m.contains("oppo") || m.contains("realme");
    }

    static String getSystemProperty(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // android.os.SystemProperties is not public, so it is reached by reflection; any
            // failure returns null.
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the floating-window app-op is allowed for this app (true where it cannot be read). */
    static boolean checkFloatOp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 the public overlay check is used.
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the permission is reported as granted without any check.
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // On KitKat to Lollipop the hidden checkOp is called by reflection with the op code
            // 24; only MODE_ALLOWED counts as granted, and a reflection failure falls back to
            // true.
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.w(TAG, "checkOp", e);
            return true;
        }
    }

    /** Starts the first of the vendor screens that exists, else the app's system settings page. */
    static void startFirst(Context context, Intent... intents) {
        for (Intent intent : intents) {
            // NEW_TASK lets this start from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.w(TAG, "no screen for " + intent);
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Fallback when no vendor screen could be started; a missing details screen is only
            // logged.
            context.startActivity(details);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no application details screen");
        }
    }

    static Intent component(String pkg, String cls) {
        // Explicit intent naming just the package and class, with no action.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
