/*
 * Every public method sends its text through write with a fixed priority: trace and verbose use
 * VERBOSE, the log, d, debug and print variants use DEBUG, i and info use INFO, w and warn use
 * WARN, and error uses ERROR. A null tag falls back to TAG.
 */
package com.base.util;

import android.util.Log;

/**
 * Logging behind one switch: every method logs only while {@link #enabled} is set, which
 * BaseApplication sets from isLogEnabled() at start. The flag is read under several names.
 */
public class LogUtil {

	public static final String TAG = "LogUtil";

	/**
	 * Only this flag gates output. The four fields below it are set alongside it by setEnabled,
	 * but assigning one of them directly does not change whether anything is logged.
	 */
	public static boolean enabled = false;
	public static boolean DEBUG = false;
	public static boolean debug = false;
	public static boolean isDebug = false;
	public static boolean isLogEnabled = false;

	/**
	 * This keeps all five flags equal, so code reading any of the names sees the same switch.
	 */
	public static void setEnabled(boolean on) {
		enabled = on;
		DEBUG = on;
		debug = on;
		isDebug = on;
		isLogEnabled = on;
	}

	private static void write(int priority, String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null", so no null reaches
			// Log.println.
			Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
		}
	}

	public static void log(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void log(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void d(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debug(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void logDebug(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void logDebug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void print(String msg) {
		write(Log.DEBUG, TAG, msg);
	}

	public static void trace(String msg) {
		write(Log.VERBOSE, TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void i(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void info(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void logInfo(String msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void w(String msg) {
		write(Log.WARN, TAG, msg);
	}

	public static void warn(String msg) {
		write(Log.WARN, TAG, msg);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void error(String msg) {
		write(Log.ERROR, TAG, msg);
	}

	public static void logError(String msg) {
		write(Log.ERROR, TAG, msg);
	}

	/**
	 * This logs the throwable's text with its stack trace at error level. A null throwable is
	 * ignored, and nothing is logged while logging is disabled.
	 */
	public static void error(Throwable e) {
		if (enabled && e != null) {
			Log.e(TAG, e.toString(), e);
		}
	}

	public static void logException(Exception e) {
		error(e);
	}
}
