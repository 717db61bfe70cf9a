/*
 * Receives HeyTap push data messages through the SDK's DataMessageCallbackService. It keeps the
 * base handling via super and only logs the content; nothing reaches the app's message handler.
 */
package com.app.push.oppopush;

import android.content.Context;

import com.base.util.LogUtil;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        LogUtil.print("OPPO_AppPushMessageService_CONTENT"+dataMessage.getContent());
    }
}
