/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served): a host service. It records which
 * service classes the app registered; there is no GeTui service, so no client id or message comes.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "GeTuiPush";
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
        Log.i(TAG, "initialize with " + userServiceClass + ": no GeTui service");
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
        Log.i(TAG, "registerPushIntentService " + userIntentServiceClass);
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }
}
