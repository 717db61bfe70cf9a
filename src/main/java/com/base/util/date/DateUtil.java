package com.base.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", also without seconds or time, or as
 * epoch milliseconds) and formatting of now.
 */
public class DateUtil {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	/** Within this much of now a time counts as recent. */
	private static final long RECENT_MS = 24L * 60 * 60 * 1000;

	public static SimpleDateFormat getDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The parsed date, or null when the text is empty or in no known form. */
	public static Date parse(String text) {
		if (isEmpty(text)) {
			return null;
		}
		text = text.trim();
		if (text.matches("\\d{10,}")) {
			long t = Long.parseLong(text);
			return new Date(text.length() <= 10 ? t * 1000 : t);
		}
		for (String p : PATTERNS) {
			try {
				SimpleDateFormat f = getDateFormat(p);
				f.setLenient(false);
				return f.parse(text);
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	/** Calendar of the date (now when the text does not parse). */
	public static Calendar toCalendar(String text) {
		Calendar cal = Calendar.getInstance();
		Date d = parse(text);
		if (d != null) {
			cal.setTime(d);
		}
		return cal;
	}

	// ---- now ----

	public static String format(String pattern) {
		return getDateFormat(pattern).format(new Date());
	}

	public static String formatNow(String pattern) {
		return format(pattern);
	}

	public static String now(String pattern) {
		return format(pattern);
	}

	public static String getCurrentTime(String pattern) {
		return format(pattern);
	}

	public static String getCurrentDate(String pattern) {
		return format(pattern);
	}

	public static String formatCurrentTime(String pattern) {
		return format(pattern);
	}

	public static String formatDate(String pattern) {
		return format(pattern);
	}

	// ---- a given date ----

	/** The date text in pattern; the text itself when it does not parse or pattern is empty. */
	public static String format(String text, String pattern) {
		Date d = parse(text);
		if (d == null || isEmpty(pattern)) {
			return text == null ? "" : text;
		}
		return getDateFormat(pattern).format(d);
	}

	public static String formatDate(String text, String pattern) {
		return format(text, pattern);
	}

	/**
	 * The date text in pattern. With no pattern: "HH:mm" for today, "MM-dd HH:mm" this year,
	 * "yyyy-MM-dd" before.
	 */
	public static String formatTime(String text, String pattern) {
		if (!isEmpty(pattern)) {
			return format(text, pattern);
		}
		Date d = parse(text);
		if (d == null) {
			return text == null ? "" : text;
		}
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		cal.setTime(d);
		if (isToday(text)) {
			return getDateFormat("HH:mm").format(d);
		} else if (cal.get(Calendar.YEAR) == year) {
			return getDateFormat("MM-dd HH:mm").format(d);
		}
		return getDateFormat("yyyy-MM-dd").format(d);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isToday(String text) {
		Date d = parse(text);
		if (d == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return sameDay(c, Calendar.getInstance());
	}

	public static boolean isYesterday(String text) {
		Date d = parse(text);
		if (d == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_YEAR, -1);
		return sameDay(c, y);
	}

	/** True when the time lies within the last 24 hours. */
	public static boolean isRecent(String text) {
		Date d = parse(text);
		if (d == null) {
			return false;
		}
		long age = System.currentTimeMillis() - d.getTime();
		return age >= 0 && age < RECENT_MS;
	}

	/** Whole days between the two dates, whichever comes first; 0 when one does not parse. */
	public static long diffDays(String from, String to) {
		Date a = parse(from);
		Date b = parse(to);
		if (a == null || b == null) {
			return 0;
		}
		TimeZone tz = TimeZone.getDefault();
		long ta = a.getTime() + tz.getOffset(a.getTime());
		long tb = b.getTime() + tz.getOffset(b.getTime());
		return Math.abs(tb - ta) / (24L * 60 * 60 * 1000);
	}

	/** Seconds from the time to now. */
	public static int diffSeconds(String text) {
		Date d = parse(text);
		if (d == null) {
			return 0;
		}
		return (int) ((System.currentTimeMillis() - d.getTime()) / 1000);
	}
}
