/*
 * Stand-in for the Huawei HMS push SDK (com.huawei.hms, not served): a host service; there is no
 * HMS Core here, so no token is given and no message arrives.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the app extends; its callbacks do nothing unless overridden. */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
