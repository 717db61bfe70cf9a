package com.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.app.push.PushMessageHandler;
import com.app.push.VendorPushRegistrar;

/**
 * Receives what the GeTui push SDK delivers (registered with PushManager.registerPushIntentService):
 * the client id, uploaded like the other vendors' tokens, and pass-through messages, handed to
 * PushMessageHandler.
 */
public class GeTuiIntentService extends IntentService {

    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";

    public GeTuiIntentService() {
        super("GeTuiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
        if (!TextUtils.isEmpty(clientId)) {
            VendorPushRegistrar.uploadToken(clientId);
        }
        byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload != null && payload.length > 0) {
            PushMessageHandler.getInstance().onPushMessage(getApplicationContext(), new String(payload));
        }
    }
}
