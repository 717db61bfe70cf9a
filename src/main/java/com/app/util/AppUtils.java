/*
 * Static helpers shared across the app: picking the API host, reading the current user and the
 * stored status, deriving the zodiac sign and whole-year age from date strings, soft keyboard
 * control, a top-activity check, dp to pixel conversion, a bounce-and-wobble animator, a
 * manufacturer code and a location check. They keep no mutable state of their own.
 */
package com.app.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.BCApplication;
import com.app.config.AppConfig;
import com.app.model.User;
import com.app.util.display.AppPrefs;
import com.base.BaseApplication;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.text.StringUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class AppUtils extends CommonUtil {

	/**
	 * Index i holds the sign that begins in 0-based month i; kept in step with zodiacStartDays.
	 */
	public final static String[] zodiacNames = { "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
	/**
	 * Day of each 0-based month on which the sign at the same index starts.
	 */
	public final static int[] zodiacStartDays = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

	/**
	 * The device id is returned only when the application exists, the build is in debug mode and
	 * the id is non-empty; every other case falls back to the api_host config value.
	 */
	public static String getApiHost() {
		String apiHost = null;
		final BCApplication application = BCApplication.getInstance();
		if (application == null) {
			apiHost = getConfigValue("api_host");
		} else {
			apiHost = application.getDeviceId();
			if (!AppConfig.DEBUG || StringUtils.isEmpty(apiHost)) {
				apiHost = getConfigValue("api_host");
			}
		}
		return apiHost;
	}

	/**
	 * Empty values and either default image path count as no custom avatar.
	 */
	public static boolean hasCustomAvatar(String avatar) {
		if (StringUtils.isEmpty(avatar) || avatar.contains("default/man.png") || avatar.contains("default/woman.png")) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isVip() {
		final User user = BCApplication.getInstance().getUser();
		return null != user && user.getIsVipUser() == 1 ;
	}

	/**
	 * 根据日期字符串得到星座
	 * 
	 * @param dateStr
	 *            日期字符串
	 */
	public static String getZodiacSign(String dateStr) {
		Calendar cal = DateUtil.toCalendar(dateStr);
		// 从0开始
		int month = cal.get(Calendar.MONTH);
		// 根据日期得到星座
		if (cal.get(Calendar.DAY_OF_MONTH) < zodiacStartDays[month]) {
			// A day before the month's start day belongs to the previous sign: index 0 day 10 is
			// below 20, drops to -1 and wraps to index 11 below.
			month--;
		}
		return month >= 0 ? zodiacNames[month] : zodiacNames[11];
	}

	/**
	 * 根据生日，获得周岁
	 * 
	 * @param birth
	 *            生日 ,格式2000-10-26
	 * @return num + ""
	 */
	public static String getAgeFromBirthday(String birth) throws Exception {
		Date date = null;
		try {
			// An unparsable string is only logged; date stays null and an empty string is
			// returned.
			date = DateUtil.getDateFormat("yyyy-MM-dd").parse(birth);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		if (cal.before(date)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(date);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth;
		if (age < 0) {
			age = Math.abs(age);
		}
		// One year is taken off while this year's birthday is still ahead: birth month 10 day 26
		// against today month 10 day 25 gives one less.
		if (monthNow > monthBirth) {

		} else if (monthNow == monthBirth) {
			if (dayOfMonthNow < dayOfMonthBirth) {
				age--;
			}
		} else {
			age--;
		}

		return age + "";
	}

	public static boolean isKeyboardVisible(Window decorWindow) {
		int windowHeight = decorWindow.getDecorView().getHeight();
		Rect rect = new Rect();
		decorWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The keyboard counts as open when the visible frame ends above two thirds of the decor
		// height: height 1800 gives 1200, so a bottom of 1100 returns true.
		return (windowHeight * 2 / 3) > rect.bottom;
	}

	public static void hideKeyboard(Context activity, Window activityWindow) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves up a keyboard that was opened with SHOW_FORCED, as showKeyboard
		// below does.
		imm.hideSoftInputFromWindow(activityWindow.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboard(EditText editText) {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) BCApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		}
	}

	public static void showKeyboard(EditText editText) {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) BCApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		}
	}

	public static boolean isTopActivity(Class<?> cls) {

		try {
			ActivityManager am = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Compares fully qualified class names against the top activity of the most recent
			// task; any exception, such as an empty task list, gives false.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String topClazz = cn.getClassName();
			String clazz = cls.getName();
			if (topClazz.equals(clazz)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static int dpToPx(final Context context, final float dp) {
		// Adding 0.5 before truncation rounds positive values: 11 dp at density 1.5 is 16.5, which
		// becomes 17 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	public static boolean isInitialStatus() {
		return AppPrefs.getInstance().getStatus() == 0
				;
	}
	
	public static ObjectAnimator bounceAndWobble(final View view) {
		return bounceAndWobble(view, 1);
	}

	/**
	 * Returns an unstarted 1000 ms animator over scale X, scale Y and rotation; the caller must
	 * start it.
	 */
	public static ObjectAnimator bounceAndWobble(final View view, final float scale) {

		Keyframe kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7;
		kf0 = Keyframe.ofFloat(0f, 1f);
		kf1 = Keyframe.ofFloat(.1f, 0.9f);
		kf2 = Keyframe.ofFloat(.2f, 0.9f);
		kf3 = Keyframe.ofFloat(.3f, 1.1f);
		kf4 = Keyframe.ofFloat(.4f, 1.1f);
		kf5 = Keyframe.ofFloat(.5f, 1.1f);
		kf6 = Keyframe.ofFloat(.6f, 1.1f);
		kf7 = Keyframe.ofFloat(.7f, 1.1f);
		Keyframe kf8 = Keyframe.ofFloat(.8f, 1.1f);
		Keyframe kf9 = Keyframe.ofFloat(.9f, 1.1f);
		Keyframe kf10 = Keyframe.ofFloat(1f, 1f);
		// Both axes dip to 0.9, reach 1.1 by 30%, hold until 90% and end at 1; the scale argument
		// does not change them.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4,
				kf5, kf6, kf7, kf8, kf9, kf10);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, 0.9f), Keyframe.ofFloat(.2f, 0.9f), Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));

		kf0 = Keyframe.ofFloat(0f, 0f);
		// Rotation swings between minus and plus 3 times scale degrees, from 0 back to 0; scale 2
		// gives 6 degrees.
		kf1 = Keyframe.ofFloat(.1f, -3f * scale);
		kf2 = Keyframe.ofFloat(.2f, -3f * scale);
		kf3 = Keyframe.ofFloat(.3f, 3f * scale);
		kf4 = Keyframe.ofFloat(.4f, -3f * scale);
		kf5 = Keyframe.ofFloat(.5f, 3f * scale);
		kf6 = Keyframe.ofFloat(.6f, -3f * scale);
		kf7 = Keyframe.ofFloat(.7f, 3f * scale);
		kf8 = Keyframe.ofFloat(.8f, -3f * scale);
		kf9 = Keyframe.ofFloat(.9f, 3f * scale);
		kf10 = Keyframe.ofFloat(1f, 0f);
		PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4,
				kf5, kf6, kf7, kf8, kf9, kf10);

		return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation).setDuration(1000);
	}

	/**
	 * 获取手机系统
	 * 
	 * 1.小米，2.vivo，3.oppo，4.华为
	 */
	public static int getPhoneBrand() {
		// Matched ignoring case against fixed names, giving codes 1 to 4 with two names sharing 4;
		// any other maker gives -1.
		String brand = android.os.Build.MANUFACTURER;
		LogUtil.debug("PushSDK", "获取手机系统======" + brand);
		int phoneBrand;
		if ("xiaomi".equalsIgnoreCase(brand)) {// 小米
			phoneBrand = 1;
		} else if ("vivo".equalsIgnoreCase(brand)) {// vivo
			phoneBrand = 2;
		} else if ("oppo".equalsIgnoreCase(brand)) {// oppo
			phoneBrand = 3;
		} else if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {// 华为
			phoneBrand = 4;
		} else {
			phoneBrand = -1;
		}
		return phoneBrand;
	}
	
	public static boolean isLocationEnabled(Context mContext) {
		// From KITKAT any location mode other than off counts as enabled; a missing setting gives
		// false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				return Settings.Secure.getInt(mContext.getContentResolver(),
						Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		} else {
			// Older releases count any non-empty allowed-providers value as enabled.
			String locationProviders = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

}
