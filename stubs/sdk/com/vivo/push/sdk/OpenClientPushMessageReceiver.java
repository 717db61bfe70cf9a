/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a host service. There is no vivo push
 * service here, so turning push on and registering get no answer (the real SDK answers only
 * through the service), and no message arrives.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;

/** The receiver the app extends; its callbacks do nothing unless overridden. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No vivo push service sends intents here.
        Log.i("vivoPush", "ignored " + intent);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
