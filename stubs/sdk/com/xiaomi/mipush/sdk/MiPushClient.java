/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    private MiPushClient() {
    }

    /** No Xiaomi push service here, so no register result follows. */
    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush " + appId + ": no Xiaomi push service, not registered");
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.i("MiPushClient", "setAlias " + alias + ": no Xiaomi push service, ignored");
    }
}
