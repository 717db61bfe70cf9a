/*
 * Reacts to restart, fork, boot and package-removed broadcasts to keep two app services running.
 * Restart schedules ScreenListenerServer and DfService to start about 50 seconds later. Fork sends
 * that restart broadcast and starts ProcessKeeper's keep-alive for df_service_v1, and boot starts
 * the keep-alive directly. Removal of this app's own package stops the message poll alarm and the
 * keep-alive.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.service.DfService;
import com.app.service.ScreenListenerServer;
import com.base.free.ProcessKeeper;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;

public class DfReceiver extends BroadcastReceiver {

    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is ignored. The action can still be null, in which case no branch matches.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (LogUtil.debug) {
            LogUtil.warn("loop", "DfReceiver action "+action);
            FileUtils.writeLog("DfReceiver action "+action);
        }

        if ("org.alw.dfreceiver.restart".equals(action)) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The incoming intent is retargeted for both PendingIntents. They share request code 0
            // but name different components, so they are separate alarms.
            intent.setClass(context, ScreenListenerServer.class);
            PendingIntent operation0 = PendingIntent.getService(context, 0, intent, 0);
            // 50000 ms is 50 seconds, and RTC_WAKEUP wakes the device to deliver it.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000, operation0);

            intent.setClass(context, DfService.class);
            PendingIntent operation = PendingIntent.getService(context, 0, intent, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000, operation);
        }else if ("org.alw.start.fork".equals(action)){
            if (LogUtil.debug) {
                LogUtil.warn("loop", "启动fork进程");
                FileUtils.writeLog("启动fork进程");
            }
            context.sendBroadcast(new Intent("org.alw.dfreceiver.restart"));
            ProcessKeeper.getInstance().startKeepAlive(context.getPackageName(), "/com.app.service.DfService", ":df_service_v1", 60);
        }else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){//开机启动事件
            if(LogUtil.debug) {
                LogUtil.warn("loop", "机器重启");
                FileUtils.writeLog("机器重启");
            }
            ProcessKeeper.getInstance().startKeepAlive(context.getPackageName(), "/com.app.service.DfService", ":df_service_v1", 60);
        }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){//应用卸载,关闭轮询
            if(LogUtil.debug) {
                LogUtil.warn("loop", "应用卸载:"+intent.getDataString()+"="+context.getPackageName());
                FileUtils.writeLog("应用卸载:"+intent.getDataString()+"="+context.getPackageName());
            }
            // A removal broadcast's data string has the form package:<name>, so only this app's
            // own removal stops polling; other packages' removals are only logged.
            if (("package:" + context.getPackageName()).equals(intent.getDataString())) {
                AlarmReceiver.stopLoopAlarm();
                ProcessKeeper.getInstance().stopKeepAlive(context.getPackageName(), ":df_service_v1");
            }
        }
    }
}
