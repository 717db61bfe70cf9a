/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a host service. There is no vivo push
 * service here, so turning push on and registering get no answer (the real SDK answers only
 * through the service), and no message arrives.
 */
package com.vivo.push.ups;

import android.content.Context;
import android.util.Log;

public class VUpsManager {
    private static final String TAG = "vivoPush";
    private static final VUpsManager INSTANCE = new VUpsManager();

    private VUpsManager() {
    }

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    /** No vivo push service, so the callback is not called. */
    public void turnOnPush(Context context, UPSTurnCallback callback) {
        Log.i(TAG, "UPS turnOnPush: no vivo push service, no answer");
    }

    /** No vivo push service, so the callback is not called. */
    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        Log.i(TAG, "UPS registerToken " + appId + ": no vivo push service, no answer");
    }
}
