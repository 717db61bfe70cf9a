/*
 * Drives the app's polling with one-shot AlarmManager alarms aimed back at this receiver: message
 * poll, guard, gift and video. When an alarm fires, onReceive re-arms that same alarm before doing
 * the loop's work, so each loop keeps itself going. Connectivity changes and boot restart the
 * loops. Responses reach handleLoopResponse, which saves the poll cursor in AppPrefs and passes
 * messages to PushMsgHandler or a gift broadcast. The isOpenNewMessagePush flag gates message
 * polling.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.BCApplication;
import com.app.model.HeaderNotice;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.User;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GiftLoopMsgResponse;
import com.app.net.ApiManager;
import com.app.push.VendorPushRegistrar;
import com.app.util.AppUtils;
import com.app.util.display.AppPrefs;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver implements ResponseCallback {

    /**
     * Set on every onReceive and read by handleLoopResponse to send the gift broadcast. It is
     * static because handleLoopResponse is static and also runs from requestLoopMessages'
     * callback.
     */
    private static Context appContext;

    @Override
    public void onReceive(Context context, final Intent intent) {
        appContext = context;
        final String action = intent.getAction();
        if (LogUtil.debug) {
            LogUtil.verbose("loop", "AlarmReceiver action " + action);
            FileUtils.writeLog("AlarmReceiver action " + action);
        }
        if (LogUtil.debug) {
            LogUtil.verbose("loop", "AlarmReceiver 应用是否前台显示：" + (AppUtils.isAppForeground()));
        }
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Losing the network clears the message-poll flag and returns. The cleared flag is what
        // lets the next connectivity broadcast that has a network re-arm scheduleLoop below.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络环境发生改变，重置轮询闹钟
            ConnectivityManager
                    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                if (LogUtil.debug) {
                    LogUtil.verbose("loop", "网络状态已经改变，没有可用网络");
                }
                appPrefs.setOpenNewMessagePush(false);
                return;
            }
            String name = networkInfo.getTypeName();
            if (LogUtil.debug) {
                LogUtil.verbose("loop", "当前网络名称：" + name);
            }
            LogUtil.info("loop", "isOpenLoopPush()：" + appPrefs.isOpenNewMessagePush());
            // scheduleLoop is armed only when the flag goes from false to true. Repeated
            // connectivity broadcasts while online therefore do not keep pushing the message alarm
            // back.
            if (!appPrefs.isOpenNewMessagePush()) {
                scheduleLoop();
                appPrefs.setOpenNewMessagePush(true);
            }
            // The guard, gift and video alarms are re-armed on every connectivity broadcast that
            // has a network. Each set call replaces the pending alarm for the same PendingIntent,
            // so their timers restart from now.
            startGuardLoop();
            startGfitLoop();
            startVideoLoop();
        }
        if (LogUtil.debug) {
            LogUtil.verbose("loop", "AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + appPrefs.isOpenNewMessagePush());
            FileUtils.writeLog("AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + appPrefs.isOpenNewMessagePush());
        }

        // On boot the message, guard and gift loops are armed but the video loop is not. The fork
        // action broadcast is one that DfReceiver checks for.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            scheduleLoop();
            startGuardLoop();
            startGfitLoop();
            appContext.sendBroadcast(new Intent("org.alw.start.fork"));
        } else if ("com.base.LOOP_NOTIFICATION".equals(action)) {
            if (LogUtil.debug) {
                FileUtils.writeLog("执行轮询start");
            }
            LogUtil.info("loop", "执行轮询start");
            // The message alarm is re-armed before polling, so the loop continues even if the
            // request fails.
            scheduleLoop();
            requestLoopPush();
        } else if ("com.base.LOOP_NEARBY".equals(action)) {
            //开启守护轮询
            LogUtil.info("PushSDK", "再次开启推送服务轮询");
            startGuardLoop();
            // The guard alarm was re-armed just above. Vendor push registration is re-initialised
            // only when the stored getui switch equals 1.
            int isOpenGetui = AppPrefs.getInstance().getGetuiOpen();
            LogUtil.info("PushSDK", "isOpenGetui:" + isOpenGetui);
            if (isOpenGetui == 1)
                VendorPushRegistrar.init();

        } else if ("com.base.LOOP_GFIT".equals(action)) {
            startGfitLoop();
            requestGiftLoop();
        } else if ("com.base.VIDEO_MSG_LOOP".equals(action)) {
            LogUtil.info("loop", "执行轮询VideoMsgLoop");
            startVideoLoop();
            handleVideoMsgLoop();
        }
    }

    /**
     * Arms a one-shot RTC alarm videoLoopTime seconds from now; RTC does not wake a sleeping
     * device. Request code 50 together with the action identifies this alarm, which is what lets
     * cancelVideoLoop rebuild the same PendingIntent.
     */
    public static void startVideoLoop() {
        long videoLoopTime = AppPrefs.getInstance().getVideoLoopTime();
        LogUtil.info("loop", "VideoLoopTime()：" + videoLoopTime);
        BCApplication context = BCApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.VIDEO_MSG_LOOP");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis() + videoLoopTime * 1000L;
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }

    /**
     * Cancels the video alarm by rebuilding a PendingIntent equal to the one in startVideoLoop.
     * The action, target class and request code 50 must stay in step with it.
     */
    public static void cancelVideoLoop() {
        Context context = BCApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.VIDEO_MSG_LOOP");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 守护推送轮询，30分钟后再次触发
     */
    public static void startGuardLoop() {
        LogUtil.info("PushSDK", "开启守护推送轮询");
        BCApplication context = BCApplication.getInstance();
        // 1800000 ms is 30 × 60 × 1000, the 30 minutes given in the javadoc.
        long triggerAtTime = System.currentTimeMillis() + 1800000L;
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.LOOP_NEARBY");
        // Request code 30 keeps this PendingIntent separate from the other loops'. With
        // FLAG_UPDATE_CURRENT, set replaces any guard alarm already pending rather than adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }

    /**
     * 礼物消息定时轮询
     */
    public static void startGfitLoop() {
        BCApplication context = BCApplication.getInstance();
        // Example: an interval of 5 minutes gives 5 × 60 × 1000 = 300000 ms.
        long gftTimeMillis = AppPrefs.getInstance().getGiftLoopTime() * 60L * 1000L;// 轮询间隔（分钟）转毫秒
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.LOOP_GFIT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 35, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis() + gftTimeMillis;
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }

    /**
     * 间隔轮询
     */
    public static void scheduleLoop() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        LogUtil.info("loop", "getLoopTime()：" + appPrefs.getLoopTime());
        LogUtil.info("loop", "getBgLoopTime()：" + appPrefs.getBgLoopTime());
        // The delay is in seconds, because scheduleLoopAlarm multiplies it by 1000. It depends on
        // foreground state at scheduling time; e.g. a background interval of 60 fires 60000 ms
        // later.
        long refreshInterval = (AppUtils.isAppForeground() ? appPrefs.getLoopTime() : appPrefs.getBgLoopTime());
        scheduleLoopAlarm(refreshInterval);
    }

    /**
     * Arms the message poll alarm delay seconds from now. It shares request code 20 and its action
     * with stopLoopAlarm, so the two must change together. Calling it again replaces the pending
     * alarm.
     */
    public static void scheduleLoopAlarm(long delay) {
        Context context = BCApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.LOOP_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis() + delay * 1000L;
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }

    public static void stopLoopAlarm() {
        if (LogUtil.debug) {
            // stack[1] is the frame that called stopLoopAlarm, so the debug log shows who stopped
            // polling.
            StackTraceElement[] stack = (new Throwable()).getStackTrace();
            LogUtil.error("loop", String.format("[%s] %s", "" + stack[1].getFileName() + "->" + stack[1]
                            .getMethodName() + "->" + stack[1].getLineNumber() + ":",
                    "AlarmReceiver stopNotificationAlarm 关闭轮询 "));
            FileUtils.writeLog("AlarmReceiver stopNotificationAlarm 关闭轮询 ");
        }
        Context context = BCApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.base.LOOP_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 立即请求轮询
     */
    public static void requestLoopMessages() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        BCApplication context = BCApplication.getInstance();
        long t = context.getLastUpdateTime();
        if (LogUtil.debug) {
            LogUtil.error("loop", "上一次刷新轮询消息时间：" + t);
            FileUtils.writeLog("上一次刷新轮询消息时间：" + t);
        }
        // A call within 2000 ms of the last recorded request returns here, giving at most one
        // request per 2000 ms. Example: a call 1500 ms after the previous one is dropped.
        if ((System.currentTimeMillis() - context.getLastUpdateTime()) < 2000) {
            if (LogUtil.debug) {
                LogUtil.error("loop", "距离上次请求轮询时间小于：" + 2000);
                FileUtils.writeLog("距离上次请求轮询时间小于：" + 2000);
            }
            return;
        }
        // The pending message alarm is cancelled and the timestamp recorded before the request is
        // sent. scheduleLoop at the end re-arms the alarm from now, so the next poll is a full
        // interval later.
        stopLoopAlarm();
        context.setLastUpdateTime(System.currentTimeMillis());
        GetLoopMsgRequest request = new GetLoopMsgRequest(1, appPrefs.getMessageBoxId(), appPrefs.getMessageTime());
        ApiManager.getInstance().getLoopMsg(request, GetLoopMsgResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(String apiName, Object object) {
                if (LogUtil.debug) {
                    LogUtil.debug("loop", "立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
                    FileUtils.writeLog("立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
                }
                // Unlike the receiver's own onSuccess, this callback passes every response to
                // handleLoopResponse without checking apiName.
                handleLoopResponse(apiName, object);
            }

            @Override
            public void onLoading(String apiName, long total, long current) {
            }

            @Override
            public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                if (LogUtil.debug) {
                    LogUtil.debug("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
                    FileUtils.writeLog("onFailure apiName " + apiName + ", strMsg " + strMsg);
                }
            }

            @Override
            public void onResponeStart(String apiName) {
            }
        });
        scheduleLoop();
    }

    //轮询
    private void requestLoopPush() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (LogUtil.debug) {
            LogUtil.info("loop", "是否开启轮询推送：" + appPrefs.isOpenNewMessagePush());
            FileUtils.writeLog("是否开启轮询推送：" + appPrefs.isOpenNewMessagePush());
        }
        // Polling happens only while the flag is set. The mark sent in the request is 1 when the
        // app is in the foreground and 2 otherwise.
        if (appPrefs.isOpenNewMessagePush()) {
            int mark = 2;//后台
            if (AppUtils.isAppForeground()) {
                mark = 1;// 前台
            }
            ApiManager.getInstance().getLoopMsg(
                    new GetLoopMsgRequest(mark, appPrefs
                            .getMessageBoxId(), appPrefs.getMessageTime()),
                    GetLoopMsgResponse.class, this);
        }
    }

    /**
     * Gift responses come back to this receiver's onSuccess, which forwards them by type rather
     * than by apiName.
     */
    private void requestGiftLoop() {
        ApiManager.getInstance().getGiftLoopMsg(GiftLoopMsgResponse.class, this);
    }

    @Override
    public void onResponeStart(String apiName) {
    }

    @Override
    public void onLoading(String apiName, long total, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // Responses from any other apiName are ignored here, except gift loop responses.
        if ("/msg/getLoopMsg".equals(apiName) || object instanceof GiftLoopMsgResponse) {
            handleLoopResponse(apiName, object);
        }
    }

    /**
     * Dispatches on the runtime type of the response. A message poll saves lastTime and
     * lastMsgBoxId as the cursor for the next GetLoopMsgRequest, builds a PushMsg for
     * PushMsgHandler and stores any header notice. A gift poll broadcasts the user and saves the
     * returned interval.
     */
    private static void handleLoopResponse(String apiName, Object object) {

        if (object instanceof GetLoopMsgResponse) {
            GetLoopMsgResponse response = (GetLoopMsgResponse) object;
            if (response == null) {
                return;
            }
            response.getGtOnlineStatus();

            AppPrefs appPrefs = AppPrefs.getInstance();
            String lastTime = response.getLastTime();
            // Empty cursor values are skipped, so the previous cursor is kept rather than wiped.
            if (!StringUtils.isEmpty(lastTime)) {
                appPrefs.setMessageTime(lastTime);
            }
            String lastMsgBoxId = response.getLastMsgBoxId();

            if (!StringUtils.isEmpty(lastMsgBoxId)) {
                appPrefs.setMessageBoxId(lastMsgBoxId);
            }

            ArrayList<MsgBox> msgBoxList = response.getListMsgBox();
            PushMsg pushMsg = new PushMsg();
            // Only type 5 also sets a single MsgBox, the first in the list; other types carry just
            // the list.
            if (msgBoxList != null && msgBoxList.size() > 0) {
                pushMsg.setListMsgBox(msgBoxList);
                if (response.getType() == 5) {
                    pushMsg.setMsgBox(msgBoxList.get(0));
                }
            }
            pushMsg.setNewReplyMsg(response.getNewReplyMsg());
            pushMsg.setText(response.getText());
            pushMsg.setTitle(response.getTitle());
            pushMsg.setType(response.getType());
            pushMsg.setUrl(response.getUrl());
            pushMsg.setUserBase(response.getUserBase());
            pushMsg.setCode(response.getCode());
            pushMsg.setMsgType(response.getMsgType());
            pushMsg.setIconUrl(response.getIconUrl());
            // PushMsgHandler receives a PushMsg for every message response, even when the list is
            // empty.
            PushMsgHandler.handlePushMsg(pushMsg);
            HeaderNotice headerNotice = response.getHeaderNotice();

            if (headerNotice != null) {
                long time = System.currentTimeMillis();
                // The notice is stored with the local receive time, not a time from the response.
                DBHeadMenu menu = new DBHeadMenu(headerNotice.getNoticeType(), time, headerNotice.getContent(), headerNotice.getFuid());
                DBHeadMenu.Tool.saveDBHeadMenu(menu);
            }
        } else if (object instanceof GiftLoopMsgResponse) {
            GiftLoopMsgResponse response = (GiftLoopMsgResponse) object;
            if (response != null) {
                User user = response.getUser();
                if (user != null) {
                    Intent intent = new Intent("com.base.GFIT_DIALOG");
                    intent.putExtra("userBase", user);
                    appContext.sendBroadcast(intent);
                }
                long intervalTime = response.getIntervalTime();
                AppPrefs prefs = AppPrefs.getInstance();
                // startGfitLoop reads this value as minutes, so 10 means 600000 ms. This round's
                // gift alarm was armed before the request, so a changed interval takes effect from
                // the following round.
                prefs.setGiftLoopTime(intervalTime);
            }
        }
        if (LogUtil.debug) {
            LogUtil.debug("loop", "onSuccess apiName " + apiName + ", object " + object);
            FileUtils.writeLog("onSuccess apiName " + apiName + ", object " + object);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        if (LogUtil.debug) {
            LogUtil.debug("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
            FileUtils.writeLog("onFailure apiName " + apiName + ", strMsg " + strMsg);
        }
    }

    private void handleVideoMsgLoop() {
    }

}
