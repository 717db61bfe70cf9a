package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the GeTui push SDK runs its connection in (registered with PushManager.initialize).
 * The SDK is not served here, so the service only keeps itself alive when started.
 */
public class GeTuiPushServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
