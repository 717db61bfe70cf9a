/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a host service. There is no vivo push
 * service here, so turning push on and registering get no answer (the real SDK answers only
 * through the service), and no message arrives.
 */
package com.vivo.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final String TAG = "vivoPush";
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        Log.i(TAG, "initialize: no vivo push service");
    }

    /** Checks the manifest entries the SDK needs; the stand-in needs none. */
    public void checkManifest() throws VivoPushException {
    }

    /** No vivo push service, so the listener is not called. */
    public void turnOnPush(IPushActionListener listener) {
        Log.i(TAG, "turnOnPush: no vivo push service, no answer");
    }

    /** No vivo push service, so the listener is not called. */
    public void bindAlias(String alias, IPushActionListener listener) {
        Log.i(TAG, "bindAlias " + alias + ": no vivo push service, no answer");
    }
}
