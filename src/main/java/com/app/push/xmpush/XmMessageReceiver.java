/*
 * Receives MiPush SDK callbacks. Non-empty pass-through payloads go to PushMessageHandler, and a
 * tapped notification opens HomeActivity in a new task. A successful register result sets the
 * logged-in user's id as the alias and passes the token to VendorPushRegistrar. Arrival and
 * command callbacks only log. A permission request opens the app's system settings page on Android
 * M and later.
 */
package com.app.push.xmpush;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.app.BCApplication;
import com.app.model.User;
import com.app.push.PushMessageHandler;
import com.app.push.VendorPushRegistrar;
import com.app.ui.activity.HomeActivity;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class XmMessageReceiver extends PushMessageReceiver {
	private static final String TAG = "PushSDK";
	@Override//透传消息
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		LogUtil.debug(TAG,"小米推送========接收透传消息"+message.toString());
		String content = message.getContent();
		// An empty content string is only logged and never reaches PushMessageHandler.
		if (!StringUtils.isEmpty(content)){
			LogUtil.info(TAG,"小米推送========进来了");
			PushMessageHandler.getInstance().onPushMessage(context, content);
		}else LogUtil.info(TAG,"小米推送========透传消息为空");
	}

	@Override//通知点击
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.v(TAG, "小米推送========接收通知栏消息" + message.toString());
		Intent mIntent = new Intent(context, HomeActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	@Override//接收的服务器向客户端发送的通知消息
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.v(TAG, "小米推送========接收的服务器向客户端发送的通知消息" + message.toString());
	}

	@Override//用来接收客户端向服务器发送命令后的响应结果
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.v(TAG, "小米推送========用来接收客户端向服务器发送命令后的响应结果" + message.toString());
	}

	@Override//接收服务器返回注册上去的token
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String token = null;
		// The token is the first command argument. With no arguments it stays null, and on a
		// successful register that null is what gets uploaded.
		if (arguments != null && arguments.size() > 0) {
			token = arguments.get(0);
		}
		String log;
		// Only the "register" command can upload a token; any other command just takes its log
		// text from message.getReason().
		if ("register".equals(command)) {
			// A result code of 0 is the only case treated as success.
			if (message.getResultCode() == 0) {
				User user = BCApplication.getInstance().getUser();
				// Without a logged-in user the token is still uploaded; only the setAlias call is
				// skipped.
				if (user != null) {
					LogUtil.info(TAG,"小米推送========获取的当前用户id======" + user.getId());
					MiPushClient.setAlias(context, user.getId(), null);
				}
				log = "注册成功";
				LogUtil.info(TAG,"小米推送========token=======" + token);
				VendorPushRegistrar.uploadToken(token);
			} else {
				log = "注册失败";
			}
		} else {
			log = message.getReason();
		}

		Message msg = Message.obtain();
		msg.obj = log;

	}
	@Override
	public void onRequirePermissions(Context context, String[] permissions) {
		// The superclass handler runs first, before the settings page is launched.
		super.onRequirePermissions(context, permissions);
		Log.e(TAG, "onRequirePermissions is called. need permission");

		// Both the device's API level and the app's targetSdkVersion must be at least M, because
		// runtime permissions only apply then; otherwise nothing is opened.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (context.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						android.net.Uri.fromParts("package", context.getPackageName(), null));
				// The requested permission names are attached to the settings intent as an extra.
				intent.putExtra("permissions", permissions);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			}
		}
	}
}
