/*
 * Floating-window permission on MIUI: the check is the shared app-op test, and the request tries
 * two permission editor screens in turn before falling back to the app's system settings page.
 */
package com.app.util.rom;

import android.content.Context;
import android.content.Intent;

/** Floating-window permission on Xiaomi MIUI: check it, or open the screen where the user grants it. */
public class MiuiUtils {

    private MiuiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatOp(context);
    }

    public static void applyPermission(Context context) {
        Intent editor = new Intent("miui.intent.action.APP_PERM_EDITOR");
        editor.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // The editor reads the package to show from extra_pkgname; both intents carry it.
        editor.putExtra("extra_pkgname", context.getPackageName());
        Intent older = new Intent("miui.intent.action.APP_PERM_EDITOR");
        older.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        older.putExtra("extra_pkgname", context.getPackageName());
        // PermissionsEditorActivity is tried first and AppPermissionsEditorActivity second.
        RomUtils.startFirst(context, editor, older);
    }
}
