package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service of the ":df_service_v1" process: DfReceiver schedules it by alarm and
 * ProcessKeeper watches it; while it runs, the process (and the message polling alarms it
 * carries) stays alive. It is restarted by the system when killed.
 */
public class DfService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
