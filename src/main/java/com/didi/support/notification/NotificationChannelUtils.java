/*
 * Hands out notification channel IDs for five kinds of notification and, on Android 8.0 (API 26)
 * and later, creates each channel the first time its ID is asked for. Every getter first caches
 * the system NotificationManager in a static field, then creates its channel once per process,
 * guarded by the channel's own flag. isChannelClosed and notify reuse that cached manager, so a
 * getter must have run first; until then they return false or post nothing. Below API 26 no
 * channel is created, but the ID is still returned.
 */
package com.didi.support.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知栏工具类
 * 根据不同的业务场景创建不同的type信息
 */
public class NotificationChannelUtils {

    // 新消息类的notification
    private static final String CHANNEL_NEW_MESSAGE = "notification_channel_new_message";
    // 业务类
    private static final String CHANNEL_BUSINESS = "notification_channel_business";
    // 前台服务
    private static final String CHANNEL_FOREGROUND_SERVICE = "notification_channel_foreground_service";
    // 升级下载
    private static final String CHANNEL_UPGRADE_DOWNLOAD = "notification_channel_upgrade_download";
    // 其它场景产生的通知
    private static final String CHANNEL_OTHER = "notification_channel_other";

    /**
     * Fetched once by init and shared by every method; stays null until a getter has been called
     * with a Context.
     */
    private static NotificationManager notificationManager;
    /**
     * One flag per channel, set only after createNotificationChannel so later getters skip
     * creation; the flags live in memory only, so a new process creates the channel again.
     */
    private static boolean messageInit;
    private static boolean businessInit;
    private static boolean foregroundInit;
    private static boolean upgradeInit;
    private static boolean otherInit;

    /**
     * Each getter creates its channel if needed before returning the constant ID, so on API 26 and
     * later the returned ID names a channel already registered with the system.
     */
    public static String getNewMessageChannelId(Context context) {
        initNewMessageChannel(context);
        return CHANNEL_NEW_MESSAGE;
    }

    public static String getBusinessChannelId(Context context) {
        initBusinessChannel(context);
        return CHANNEL_BUSINESS;
    }

    public static String getForegroundServiceChannelId(Context context) {
        initForegroundChannel(context);
        return CHANNEL_FOREGROUND_SERVICE;
    }

    public static String getUpgradeDownloadChannelId(Context context) {
        initUpgradeDownload(context);
        return CHANNEL_UPGRADE_DOWNLOAD;
    }

    public static String getOtherChannelId(Context context) {
        initOtherChannel(context);
        return CHANNEL_OTHER;
    }

    /**
     * Only the first call stores the manager; later calls ignore the context they are given.
     */
    private static void init(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * 渠道是否关闭
     * @param channelId
     * @return
     */
    public static boolean isChannelClosed(String channelId) {
        // A channel counts as closed only when it exists and its importance is IMPORTANCE_NONE; an
        // unknown ID, an Android version below API 26 or a manager not yet cached all give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * The notification is dropped without error when no getter has cached the manager yet.
     */
    public static void notify(int id, Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    /**
     * 新消息
     * notificationImportance:IMPORTANCE_DEFAULT
     */
    private static void initNewMessageChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !messageInit) {
            CharSequence name = context.getString(R.string.support_notification_new_message);
            // The system fixes importance and sound once a channel exists, so they must be chosen
            // here before the first createNotificationChannel call.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_NEW_MESSAGE, name, importance);
            notificationManager.createNotificationChannel(channel);
            messageInit = true;
        }
    }

    /**
     * 业务通知
     * notificationImportance:IMPORTANCE_HIGH
     */
    private static void initBusinessChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !businessInit) {
            CharSequence name = context.getString(R.string.support_notification_business);
            // IMPORTANCE_HIGH is the only level here that lets these notifications make sound and
            // show as heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_BUSINESS, name, importance);
            notificationManager.createNotificationChannel(channel);
            businessInit = true;
        }
    }

    /**
     * 前台服务
     * notificationImportance:IMPORTANCE_LOW
     */
    private static void initForegroundChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !foregroundInit) {
            CharSequence name = context.getString(R.string.support_notification_foreground_service);
            // IMPORTANCE_LOW shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_FOREGROUND_SERVICE, name, importance);
            notificationManager.createNotificationChannel(channel);
            foregroundInit = true;
        }
    }

    /**
     * 升级下载，关闭灯光、震动和声音
     * notificationImportance:IMPORTANCE_DEFAULT
     */
    private static void initUpgradeDownload(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !upgradeInit) {
            CharSequence name = context.getString(R.string.support_notification_upgrade_download);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_UPGRADE_DOWNLOAD, name, importance);
            // Lights, vibration and sound are turned off on the channel object before it is
            // created, because the app cannot change them once the channel exists.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            upgradeInit = true;
        }
    }

    /**
     * 其它的通知
     * notificationImportance:IMPORTANCE_LOW
     */
    private static void initOtherChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !otherInit) {
            CharSequence name = context.getString(R.string.support_notification_other);
            // Same importance as the foreground service channel, but a separate ID, so each can be
            // switched off on its own.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_OTHER, name, importance);
            notificationManager.createNotificationChannel(channel);
            otherInit = true;
        }
    }
}
