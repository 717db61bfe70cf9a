/*
 * Receives Huawei HMS push callbacks. A new non-empty token is uploaded through
 * VendorPushRegistrar, and token errors are only logged. Each data message is decrypted with
 * MessageDecryptor and, when that yields text, passed to the PushMessageHandler singleton with
 * this service as the context.
 */
package com.app.push.hwpush;

import android.text.TextUtils;

import com.app.push.VendorPushRegistrar;
import com.app.push.PushMessageHandler;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class YourHmsMessageService extends HmsMessageService {
    private final String token = "";

    /**
     * 更新token
     */
    @Override
    public void onNewToken(final String token) {
        LogUtil.debug("PushSDK", token + "");
        // Null or empty tokens are logged but never uploaded.
        if (!TextUtils.isEmpty(token)) {
            VendorPushRegistrar.uploadToken(token);
        }
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        LogUtil.debug("PushSDK", e + "");
    }

    /**
     * 接收推送消息的载荷
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = remoteMessage.getData();
        if (!StringUtils.isEmpty(data)) {
            LogUtil.debug("PushSDK", "华为推送--解密前======"+data.toString());
            // A failed decryption returns null, and the check below drops it, so no handler call
            // happens.
            String payload = MessageDecryptor.decrypt(data, "");
            if (!StringUtils.isEmpty(payload)) {
                PushMessageHandler.getInstance().onPushMessage(this, payload);
            }
        } else {
            LogUtil.debug("PushSDK", "华为推送--解密前透传消息为空");

        }
    }


}
