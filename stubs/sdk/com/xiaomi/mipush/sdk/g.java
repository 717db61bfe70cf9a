/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives. The obfuscated class and member names that the app calls are
 * kept (g = MiPushClient, n = MiPushCommandMessage, o = MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/** MiPushClient. */
public class g {
    private g() {
    }

    /** registerPush(context, appId, appKey): no Xiaomi push service here, so no register result follows. */
    public static void a(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush " + appId + ": no Xiaomi push service, not registered");
    }

    /** setAlias(context, alias, category). */
    public static void b(Context context, String alias, String category) {
        Log.i("MiPushClient", "setAlias " + alias + ": no Xiaomi push service, ignored");
    }
}
