package com.app.util;

import com.base.util.LogUtil;

/** Debug log line under the app's tag; silent unless LogUtil logging is on. */
public class LogHelper {

    private static final String TAG = "App";

    private LogHelper() {
    }

    public static void log(String msg) {
        LogUtil.log(TAG, String.valueOf(msg));
    }
}
