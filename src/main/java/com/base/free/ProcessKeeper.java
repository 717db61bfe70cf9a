package com.base.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.base.BaseApplication;

/**
 * Keeps a background service of the app running by starting it again at a fixed interval through
 * the AlarmManager.
 */
public class ProcessKeeper {

	private static final String KEY_PREFIX = "keepAliveService";

	private static ProcessKeeper instance;

	public static synchronized ProcessKeeper getInstance() {
		if (instance == null) {
			instance = new ProcessKeeper();
		}
		return instance;
	}

	/** The service id is "/" + class name; processName tells apart several kept services. */
	private PendingIntent pending(Context context, String packageName, String serviceName, String processName) {
		String cls = serviceName.startsWith("/") ? serviceName.substring(1) : serviceName;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, cls));
		intent.setAction(packageName + processName);
		return PendingIntent.getService(context, processName.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void startKeepAlive(String packageName, String serviceName, String processName, int intervalSeconds) {
		Context context = BaseApplication.getAppContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Remembered so that stopKeepAlive, maybe in a later process, can rebuild the same intent.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_PREFIX + processName, serviceName).commit();
		long interval = Math.max(intervalSeconds, 1) * 1000L;
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval,
				pending(context, packageName, serviceName, processName));
	}

	public void stopKeepAlive(String packageName, String processName) {
		Context context = BaseApplication.getAppContext();
		String lastService = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PREFIX + processName, null);
		if (lastService == null) {
			return;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pending(context, packageName, lastService, processName));
	}
}
