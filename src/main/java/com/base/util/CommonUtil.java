package com.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Static helpers shared by the app (reached mostly as AppUtils.x): toasts, permissions, dp
 * conversion, click throttling, random numbers and the build configuration values.
 */
public class CommonUtil {

	/** Build configuration read once from config.properties (classpath root, else assets). */
	private static Properties config;
	private static long lastClickTime;
	private static final Random random = new Random();
	private static Handler mainHandler;

	// ---- configuration ----

	private static synchronized Properties getConfig() {
		if (config == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = CommonUtil.class.getClassLoader().getResourceAsStream("config.properties");
				if (in == null && BaseApplication.getAppContext() != null) {
					in = BaseApplication.getAppContext().getAssets().open("config.properties");
				}
				if (in != null) {
					p.load(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				com.base.util.file.FileUtils.close(in);
			}
			config = p;
		}
		return config;
	}

	/** A build configuration value, or null when the key is not configured. */
	protected static String getConfigValue(String key) {
		return getConfig().getProperty(key);
	}

	/** A build property such as "product" or "release"; "" when not configured. */
	public static String getProp(String key) {
		String v = getConfigValue(key);
		return v == null ? "" : v.trim();
	}

	/** True when the configured value is "true" or "1". */
	public static boolean isFlagEnabled(String key) {
		String v = getProp(key);
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}

	// ---- toasts ----

	public static void showToast(final String msg, final int duration) {
		final Context context = BaseApplication.getAppContext();
		if (context == null || msg == null || msg.length() == 0) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			synchronized (CommonUtil.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			mainHandler.post(show);
		}
	}

	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		showToastRes(resId);
	}

	public static void showToastRes(int resId) {
		Context context = BaseApplication.getAppContext();
		if (context != null) {
			showToast(context.getString(resId));
		}
	}

	public static void showMessage(String msg) {
		showToast(msg);
	}

	public static void showToastText(String msg) {
		showToast(msg);
	}

	public static void showErrorToast(String msg) {
		showToast(msg);
	}

	public static void toast(String msg) {
		showToast(msg);
	}

	// ---- permissions ----

	public static boolean hasPermission(Context context, String permission) {
		return context != null
				&& ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean checkPermission(Context context, String permission) {
		return hasPermission(context, permission);
	}

	/** Asks for the permission when given an activity; from any other context it can only log. */
	public static void requestPermission(Context context, String permission) {
		if (hasPermission(context, permission)) {
			return;
		}
		if (context instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) context, new String[] { permission }, 0);
		} else {
			LogUtil.warn("CommonUtil", "permission not granted: " + permission);
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list != null && list.size() > 0;
	}

	// ---- sizes ----

	public static int dip2px(float dp) {
		return DensityUtil.dip2px(dp);
	}

	public static int dp2px(float dp) {
		return DensityUtil.dip2px(dp);
	}

	public static int dp(float dp) {
		return DensityUtil.dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return DensityUtil.dip2px(dp);
	}

	public static int dpToPixel(float dp) {
		return DensityUtil.dip2px(dp);
	}

	// ---- misc ----

	/** True when called again within interval ms of the last call that returned false. */
	public static synchronized boolean isFastClick(long interval) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** A random int from min to max, both included. */
	public static int randomInt(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min + 1);
	}

	public static int randomBetween(int min, int max) {
		return randomInt(min, max);
	}

	public static int randomInRange(int min, int max) {
		return randomInt(min, max);
	}

	/** Copy of a serializable object graph (e.g. a list of Serializable items); null on failure. */
	public static Object deepCopy(Object src) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(src);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** True when one of this app's processes is in the foreground. */
	public static boolean isAppForeground() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName != null && info.processName.startsWith(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAppInForeground() {
		return isAppForeground();
	}

	/** Shows count on the launcher icon (the badge broadcast that launchers understand). */
	public static void setBadgeCount(int count) {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", Math.max(count, 0));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		if (launch != null && launch.getComponent() != null) {
			intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		}
		context.sendBroadcast(intent);
	}

	public static void updateBadge(int count) {
		setBadgeCount(count);
	}

	/** True when external storage is wanted and mounted writable. */
	public static boolean useExternalStorage(Context context, boolean preferExternal) {
		return preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
