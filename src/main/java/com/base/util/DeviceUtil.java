package com.base.util;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/** The TelephonyManager when the phone-state permission is granted, else null. */
	public static TelephonyManager getTelephonyManager(Context context) {
		if (!CommonUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return null;
		}
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
