/*
 * Handles HeyTap data messages through the compatibility callback service. The application
 * context, not the service itself, goes to the base handling, and the content is only logged.
 */
package com.app.push.oppopush;

import android.content.Context;

import com.base.util.LogUtil;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class PushMessageService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        LogUtil.print("OPPO_PushMessageService_CONTENT"+dataMessage.getContent());
    }
}
