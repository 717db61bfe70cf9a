/*
 * Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push, not served): a host service. There
 * is no OPPO push service here, so registering gets no answer and no message arrives.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/** The older-system variant of DataMessageCallbackService. */
public class CompatibleDataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
