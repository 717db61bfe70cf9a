/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives. The obfuscated class and member names that the app calls are
 * kept (g = MiPushClient, n = MiPushCommandMessage, o = MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** The receiver the app extends; its callbacks do nothing unless overridden. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No Xiaomi push service sends intents here.
        Log.i("PushMessageReceiver", "ignored " + intent);
    }

    public void onReceivePassThroughMessage(Context context, o message) {
    }

    public void onNotificationMessageClicked(Context context, o message) {
    }

    public void onNotificationMessageArrived(Context context, o message) {
    }

    public void onCommandResult(Context context, n message) {
    }

    public void onReceiveRegisterResult(Context context, n message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
