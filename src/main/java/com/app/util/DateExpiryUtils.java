package com.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Whether a sent message ("yyyy-MM-dd HH:mm:ss") is too old to be recalled (more than 2 minutes). */
public class DateExpiryUtils {

    private static final long RECALL_LIMIT_MS = 2 * 60 * 1000L;

    private DateExpiryUtils() {
    }

    /** True when createDate is more than two minutes ago, or missing/unreadable. */
    public static boolean isExpired(String createDate) {
        if (TextUtils.isEmpty(createDate)) {
            return true;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createDate);
            return System.currentTimeMillis() - date.getTime() > RECALL_LIMIT_MS;
        } catch (ParseException e) {
            return true;
        }
    }
}
