/*
 * Checks a permission through CommonUtil.hasPermission; a null context gives false.
 */
package com.base.util;

import android.content.Context;

public class PermissionUtils {

	public static boolean hasPermission(Context context, String permission) {
		return CommonUtil.hasPermission(context, permission);
	}
}
