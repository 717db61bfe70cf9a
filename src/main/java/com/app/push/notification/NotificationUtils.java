/*
 * Builds and shows the app's notifications: one per chat sender, one persistent entry, and the
 * three Android O channels they post to. showMessageNotification posts work to the main looper and
 * loads the sender's thumbnail with Glide. It then calls notifyMessage with the compressed bitmap,
 * or with no icon if the load fails. notifyMessage uses the sender id both as the notification id
 * and as the PendingIntent request code. On O and later, channels must exist
 * (createNotificationChannels) before anything is posted, and each post first checks that its
 * channel is not blocked. The other helpers read the app-wide permission and open the matching
 * system settings screen.
 */
package com.app.push.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.app.R;
import com.app.BCApplication;
import com.app.config.ChannelConfig;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.NewMessageContentActivity;
import com.base.util.LogUtil;
import com.base.util.image.ImageCompressor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;

/**
 * 通知工具类
 */
public class NotificationUtils {

    /**
     * 显示消息通知
     */
    public static void showMessageNotification(final Context context, final UserBase userBase) {
        if (context == null || userBase == null) {
            LogUtil.error("NotificationUtils", "显示通知参数为空");
            return;
        }
        // Glide's into(Target) must run on the main thread, so the work is posted to the main
        // looper even when the caller is a push service thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        //顶部通知
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // A Runnable posted to a main-looper Handler runs on the main thread, so this
                // check holds and the else branch only logs.
                if (Util.isOnMainThread()) {
                    LogUtil.debug("NotificationUtils", userBase.getImage() + "");
                    // getThumbnailUrl below needs a non-null image, so a sender without one gets
                    // no notification at all.
                    if (userBase.getImage() == null) {
                        LogUtil.debug("NotificationUtils", "通知图片=======图片空了会崩溃========" + userBase.getImage());
                        return;
                    }
                    // Loading through the application instance ties the request to the app's
                    // lifecycle rather than to an activity that might stop.
                    Glide.with(BCApplication.getInstance())
                            .load(userBase.getImage().getThumbnailUrl()).asBitmap().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(new SimpleTarget() {

                                @SuppressLint("RestrictedApi")
                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    // The untyped SimpleTarget hands back an Object, and asBitmap
                                    // makes it a Bitmap, so the cast holds.
                                    onBitmapLoaded((Bitmap) resource, glideAnimation);
                                }

                                @SuppressLint("RestrictedApi")
                                public void onBitmapLoaded(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    LogUtil.debug("NotificationUtils", "startShowMessageNotification() 加载图片成功");
                                    // getId must parse as an int, or NumberFormatException
                                    // escapes. Because that value keys the notification, a newer
                                    // message from the same sender replaces the older one.
                                    notifyMessage(context, ImageCompressor.compress(resource, 10f),
                                            Integer.parseInt(userBase.getId()), userBase);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    LogUtil.debug("NotificationUtils", "");
                                    // A failed image load still shows the notification, just
                                    // without a large icon.
                                    notifyMessage(context, null, Integer.parseInt(userBase.getId()), userBase);
                                }
                            });
                } else {
                    LogUtil.error("NotificationUtils", "设置通知图片===========不在主线程====");
                }
            }
        };
        mHandler.post(mRunnable);
    }

    /**
     * 显示消息通知
     */
    private static void notifyMessage(Context context, Bitmap icon, int id, UserBase sender) {
        if (context == null || sender == null) {
            LogUtil.error("NotificationUtils", "");
            return;
        }
        // On O and later, if the user set the chat channel to no importance, nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isChannelEnabled(context, ChannelConfig.chatMessageChannel)) {
                return;
            }
        }

        String senderName = sender.getNickName();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        // From O a notification must name an existing channel; older builders take no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelConfig.chatMessageChannel);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notify_icon)
                .setContentText("给你发了一条消息，请查收")
                .setContentTitle(senderName)
                .setLargeIcon(icon)//设置通知图标
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置提醒的等级，显示悬停
                .setDefaults(NotificationCompat.DEFAULT_ALL);//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合

        Intent intent = new Intent(context, NewMessageContentActivity.class);//聊天
        // This putExtra overload compiles only if UserBase is Parcelable or Serializable; the chat
        // screen reads the sender back from this key.
        intent.putExtra("userBase", sender);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because the context here may be a service rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // With the sender id as request code there is one PendingIntent per sender, and
        // FLAG_UPDATE_CURRENT swaps in the newest sender extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);// 关键的一步，设置启动的Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setContentIntent(contentIntent);
        }

        notificationManager.notify(id, builder.build());
    }

    /**
     * 创建通道
     *
     * @param context 上下文
     */
    public static void createNotificationChannels(Context context) {
        // Re-creating an existing channel keeps the importance the user chose, so this can run on
        // every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建聊天消息通道

            createChannel(context, ChannelConfig.chatMessageChannel, ChannelConfig.chatMessageLabel, NotificationManager.IMPORTANCE_HIGH);
            // 创建系统通知消息通道
            createChannel(context, ChannelConfig.systemNoticeChannel, ChannelConfig.systemNoticeLabel, NotificationManager.IMPORTANCE_DEFAULT);
            // 创建系统常驻通知消息通道
            createChannel(context, ChannelConfig.systemChannel, ChannelConfig.systemLabel, NotificationManager.IMPORTANCE_LOW);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context, String channelId) {
        return checkChannelEnabled(context, channelId, false);
    }

    /**
     * Returns true unless, on O and later, the channel's importance is IMPORTANCE_NONE. In that
     * case, with jumpSetting, it also opens that channel's settings page in a new task. Before O
     * the result is always true.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean checkChannelEnabled(final Context context, String channelId, boolean jumpSetting) {
        boolean flag = true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                flag = false;
                if (jumpSetting) {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                    context.startActivity(intent);
                }
            }
        }
        return flag;
    }

    /**
     * Shows a single ongoing notification that cannot be swiped away, under fixed id 1, so each
     * call replaces the last one. It requires the app-wide switch to be on and, on O, the system
     * channel to be enabled. Tapping it opens HomeActivity.
     */
    public static void showResidentNotification(Context context, String title, Bitmap icon) {
        if (context == null || title == null || icon == null) {
            LogUtil.error("NotificationUtils", "常驻通知参数为空");
            return;
        }
        if (!isNotificationEnabled(context)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isChannelEnabled(context, ChannelConfig.systemChannel)) {
                return;
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, ChannelConfig.systemChannel);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent cancelBtnIntent = new Intent(context, HomeActivity.class);
        // Request code 0 with no flags reuses any matching PendingIntent as it is.
        PendingIntent pendCancel = PendingIntent.getActivity(context, 0, cancelBtnIntent, 0);
        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notify_icon)
                .setContentTitle(title)
                .setLargeIcon(icon)//设置通知图标
                .setColor(Color.RED)
                .setOngoing(true)// 设置不可移除
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置提醒的等级，显示悬停
                .setDefaults(NotificationCompat.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setContentIntent(pendCancel);
        notificationManager.notify(1, builder.build());
    }


    /**
     * 检查通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened;
        // This covers only the app-wide switch; individual channels are checked through
        // isChannelEnabled.
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (isEnabled) {
            isOpened = true;
        } else {
            isOpened = false;
            LogUtil.error("NotificationUtils", "");
        }
        return isOpened;
    }

    /**
     * 跳变到应用的设置界面
     */
    public static void openNotificationSettings(Context context) {
        // Lollipop up to, but not including, O opens the app's notification page with app_package
        // and app_uid extras. KitKat opens the app details page. Every other version, O and later
        // included, takes the last branch. The first two branches add no NEW_TASK flag, so they
        // need an Activity context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName()); // app的包名
            intent.putExtra("app_uid", context.getApplicationInfo().uid); //app的uid
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
}
