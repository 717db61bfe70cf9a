/*
 * Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push, not served): a host service. There
 * is no OPPO push service here, so registering gets no answer and no message arrives.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static final String TAG = "HeytapPush";

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        Log.i(TAG, "init: no OPPO push service");
    }

    /** No OPPO push service, so the callback is not called (as the SDK does where push is unsupported). */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        Log.i(TAG, "register " + appKey + ": no OPPO push service, no answer");
    }

    public static void requestNotificationPermission() {
        Log.i(TAG, "requestNotificationPermission: no OPPO push service");
    }
}
