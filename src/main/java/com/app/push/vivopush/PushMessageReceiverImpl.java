/*
 * Handles vivo push callbacks: tapping a notification opens HomeActivity in a new task, and the
 * registration ID is only written to the log.
 */
package com.app.push.vivopush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.ui.activity.HomeActivity;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {//通知点击后启动首页
        Intent mIntent = new Intent(context, HomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required here because a receiver's context is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {//获取vivo的token
        Log.i("","vivo推送=======监听======="+regId);
    }
}
