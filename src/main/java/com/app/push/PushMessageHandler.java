/*
 * Routes incoming pass-through push payloads to a reaction on the device. Each payload is parsed
 * from JSON into a Push and dropped unless it is addressed to the logged-in user. It is then split
 * by appPushType into message and call handling (type 1) or video-call handling (type 2). Video
 * pushes open the invitation screen, send local broadcasts, or post new call settings on the app
 * event bus. Message pushes open call or invite screens, post to EventBus, or fall through to an
 * overlay broadcast plus either a lock-screen activity or a system notification. The notification
 * choice uses a per-sender MsgBoxSetting, read from the application cache first and from the Room
 * database on a miss.
 */
package com.app.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.app.BCApplication;
import com.app.event.Login;
import com.app.event.VideoConfigHolder;
import com.app.model.MsgBoxSetting;
import com.app.model.Push;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.VideoChatPushMsg;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.push.notification.NotificationUtils;
import com.app.talkchat.VideoConfig;
import com.app.talkchat.VideoInvitationActivity;
import com.app.talkchat.VoiceStrategyInviteActivity;
import com.app.ui.activity.CallChatActivity;
import com.app.ui.activity.WindowActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * 消息处理类
 * 根据个推类型来做
 */
public class PushMessageHandler {

    /**
     * Lazily created shared instance; the handler keeps no other state, so each call works only
     * from its arguments and the application object.
     */
    private static PushMessageHandler instance;

    /**
     * Synchronized so two threads asking at the same time cannot each create their own instance.
     */
    public static synchronized PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }


    /**
     * 处理透传消息
     */
    public void onPushMessage(Context context, String msg) {
        // An empty payload or a null context is ignored silently, before any parsing or logging.
        if (StringUtils.isEmpty(msg) || context == null) {
            return;
        }
        LogUtil.logWithTag("PushSDK", "透传消息-> " + msg);
        try {
            // Gson fills a Push from the raw JSON. Malformed JSON throws into the catch below, so
            // one bad payload is logged instead of escaping to the caller.
            final Push push = new Gson().fromJson(msg, Push.class);
            LogUtil.log("PushSDK11111" + push);
            if (push != null) {
                String receiUserId = push.getReceiUserId();
                User user = BCApplication.getInstance().getUser();
                // With no logged-in user nothing is shown, even for a well-formed payload.
                if (user == null) {
                    LogUtil.logWithTag("PushSDK", "用户已退出，不弹消息");
                    return;
                }
                // The receiver id must equal the current user's id exactly, so a push meant for
                // another account is dropped. A null receiUserId also fails equals and is dropped.
                if (user != null && !user.getId().equals(receiUserId)) {
                    LogUtil.logWithTag("PushSDK", "不是我的信，则拦截阻断:" + receiUserId);
                    return;
                }
                // Only types 1 and 2 are handled; any other appPushType is parsed, logged and then
                // ignored.
                int type = push.getAppPushType();
                LogUtil.log("PushSDK类型===" + type);
                if (type == 1) { //留言推送
                    handleCallPush(context, push);
                } else if (type == 2) {
                    handleVideoPush(context, push);
                }
            }
        } catch (Exception exception) {
            LogUtil.logWithTag("PushSDK", "消息提醒Exception:" + exception.toString());
            exception.printStackTrace();
        }

    }

    /**
     * 处理视频推送
     */
    private void handleVideoPush(Context context, Push push) {
        // A Push without a video message is ignored. Sub-types 1 and 7 open the invitation screen,
        // while 2, 4 and 6 each send a fixed local broadcast. Sub-type 3 posts a new VideoConfig,
        // and any other value does nothing.
        VideoChatPushMsg videoMsg = push.getVideoMsg();
        if (videoMsg != null) {
            int pushType = videoMsg.getPushType();
            if (pushType == 1 || pushType == 7) {
                //视频邀请推送
                if (videoMsg.getSendUser() == null) {
                    return;
                }
                //开始收到视频邀请
                Intent intent = new Intent(context, VideoInvitationActivity.class);
                // The whole message travels in the intent under videoChatPushMsg, which requires
                // VideoChatPushMsg to be Serializable or Parcelable.
                intent.putExtra("videoChatPushMsg", videoMsg);
                // NEW_TASK is needed because the context here may not be an activity, and starting
                // an activity from such a context requires the flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                //点亮屏幕
                wakeUpScreen(context);
            } else if (pushType == 2) {
                //取消视频邀请推送
                context.sendBroadcast(new Intent("com.look.VIDEO_CANCEL"));
            } else if (pushType == 4) {
                // These broadcasts carry no extras, so listeners learn only that the event
                // happened, not which channel it was for.
                context.sendBroadcast(new Intent("com.look.VIDEO_REFUSE"));
            } else if (pushType == 6) {
                //视频中,服务端主动结束
                LogUtil.logWithTag("PushSDK", "收到个推通知_强制结束(挂断)");
                context.sendBroadcast(new Intent("com.look.FORCE_END"));
            } else if (pushType == 3) {
                //视频通话剩余时长推送
                VideoConfig config = new VideoConfig(videoMsg.getChannelId(), videoMsg.getCanTalkTime(), videoMsg.getTimeout(), videoMsg.getSendUser(), videoMsg.getType(), 2);
                // The config is built from the push's channel, remaining talk time, timeout,
                // sender and type, with the last argument fixed at 2, and is then posted on the
                // app event bus.
                VideoConfigHolder configHolder = new VideoConfigHolder(config);
                EventBusHelper.getInstance().post(configHolder);
            }
        }
    }

    /**
     * 处理语音数据
     */
    private void handleCallPush(Context context, Push push) {
        // Guard for a null push, although onPushMessage only calls this with a non-null one.
        if (push == null) {
            return;
        }
        //亮屏
        wakeUpScreen(context);
        // msgType picks the action: 32 opens the call chat screen, 33 opens the voice invite
        // screen, and 18 posts the Push to EventBus. Any other value becomes a text-style
        // notification. The screen is woken before this choice, so it lights up for every message
        // type, including 18.
        int msgType = push.getMsgType();

        if (msgType == 32) {  //语音找人
            UserBase sendUser = push.getSendUser();
            if (sendUser != null) {
                // If the call chat screen is already on top, this call push is dropped rather than
                // stacking a second copy of the screen.
                if (AppUtils.isTopActivity(CallChatActivity.class)) {
                    return;
                }
                Intent intent = new Intent(context, CallChatActivity.class);
                intent.putExtra("userBase", sendUser);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (msgType == 33) { //有人接受召集令
            UserBase sendUser = push.getSendUser();
            if (sendUser != null) {
                // This path always passes invite type 1.
                startVoiceInvite(context, 1, sendUser);
            }
        }else if (msgType == 18) { //主动换绑微信
            // The whole Push is posted on the default greenrobot bus, so only subscribers
            // registered with EventBus.getDefault() receive it.
            EventBus.getDefault().post(push);
        } else {
            showLockScreenNotification(context, push);
        }
    }

    private void startVoiceInvite(Context context, int type, UserBase sendUser) {
        Intent intent = new Intent(context, VoiceStrategyInviteActivity.class);
        intent.putExtra("voiceStrategyUser", sendUser);
        intent.putExtra("inviteType", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showLockScreenNotification(Context context, Push push) {
        //非自定义消息，语音留言等文字消息提醒
        //有sendUser对象才会显示通知
        final UserBase sendUser = push.getSendUser();
        if (sendUser == null) {
            return;
        }
        // 悬浮语音文字提醒
        final String text = sendUser.getNickName();
        // The overlay broadcast carries the sender's nickname as text and the UserBase as a
        // serializable extra; it is sent whether or not the screen is locked.
        Intent cooperateIntent = new Intent("com.beyond.windowInfo");
        cooperateIntent.putExtra("text", text);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userBase", sendUser);
        cooperateIntent.putExtras(bundle);
        context.sendBroadcast(cooperateIntent);

        //判断是否锁屏
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Either check counts as locked. In that case WindowActivity is shown instead of a system
        // notification, with the same text and user extras.
        if (keyguardManager.isKeyguardLocked() || keyguardManager.inKeyguardRestrictedInputMode()) {
            LogUtil.logWithTag("PushSDK", "锁屏消息提醒:" + text);
            // 启动自定义界面
            Intent intent = new Intent(context, WindowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", text);
            Bundle bundleActivity = new Bundle();
            bundleActivity.putSerializable("userBase", sendUser);
            intent.putExtras(bundleActivity);
            context.startActivity(intent);
        } else {
            // When the device is unlocked, notifyMessage decides whether to notify, applying the
            // sender's mute setting.
            notifyMessage(sendUser);
        }
    }

    /**
     * 消息提醒
     */
    public void notifyMessage(final UserBase user) {
        //聊天页的消息不弹窗
        if (BCApplication.getInstance().getCurrentUser() != null
                && !TextUtils.isEmpty(BCApplication.getInstance().getCurrentUser().getId())
                && BCApplication.getInstance().getCurrentUser().getId().equals(user.getId())) {
            // When the sender is the user whose chat is currently open, no notification is shown
            // and a Login event is posted instead.
            EventBus.getDefault().post(new Login());
            return;
        }
        // The cached setting is checked first. On a miss, the database lookup runs through the
        // callback below, and its result is cached so later messages from this sender skip the
        // database.
        final MsgBoxSetting setting = BCApplication.getInstance().getMsgBoxSetting(user.getId());
        if (setting != null) {
            postNotice(setting, user);
        } else {
            LogUtil.log("用户 " + user.getId() + " 没有查到缓存设置 查询数据库设置");
            RoomDBHelper.getInstance().getMsgBoxBUId(user.getId(), new RoomDBHelper.DbCallback() {
                @Override
                public void onDbResult(Object object) {
                    handleMsgBox((MsgBox) object);
                }

                public void handleMsgBox(MsgBox msgBox) {
                    if (msgBox != null) {
                        // The setting is built from the row's top level and notice flag, then
                        // cached before it is used.
                        MsgBoxSetting setting = new MsgBoxSetting(msgBox.getTopLevel(), msgBox.getIsNotice());
                        BCApplication.getInstance().putMsgBoxSetting(user.getId(), setting);
                        postNotice(setting, user);
                    } else {
                        // With no row, nothing is cached and no notification is shown, so the next
                        // message from this sender queries the database again.
                        LogUtil.log("getMsgBoxBUId 查询 " + user.getId() + " 没有记录");
                    }
                }

                @Override
                public void onError(String errMsg) {
                    LogUtil.logError("根据用户id查询数据库失败");
                    // On a database error a (0, 0) setting is cached and used; whether it notifies
                    // depends on what MsgBoxSetting.isNotice returns for those values.
                    MsgBoxSetting setting = new MsgBoxSetting(0, 0);
                    BCApplication.getInstance().putMsgBoxSetting(user.getId(), setting);
                    postNotice(setting, user);
                }
            });
        }
    }

    private void postNotice(final MsgBoxSetting setting, final UserBase user) {
        // A sender whose setting is not isNotice gets only a log line.
        if (setting.isNotice()) {
            // Posting to the main looper builds the notification on the main thread, whichever
            // thread the setting lookup finished on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NotificationUtils.showMessageNotification(BCApplication.getInstance(), user); //文字消息的消息提醒
                }
            });
        } else {
            LogUtil.log("用户 " + user.getId() + " 设置免打扰，不会弹出通知");
        }
    }

    /**
     * 点亮屏幕
     */
    private void wakeUpScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP with a bright screen lock turns the screen on when acquired. The
        // lock is released straight away, so none is held after this call.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
        //点亮屏幕
        wakeLock.acquire();
        //释放
        wakeLock.release();
    }
}
