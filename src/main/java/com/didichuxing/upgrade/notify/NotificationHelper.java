/*
 * Shows download progress for an upgrade and then an install prompt as system notifications. Icon,
 * ticker, title and text come from UpgradeConfig.iGetNotifyParams, and each call is skipped when
 * that or the context is null. The single shared instance holds the NotificationManager, the
 * progress channel and one builder. sendDownloadingNotify should therefore run first to fill the
 * builder; refreshLoadingNotify then changes only the progress, and removeLoadingNotify cancels by
 * id. sendInstallNotify stands apart, with its own channel, builder and id, and its tap opens the
 * installer on the downloaded file.
 */
package com.didichuxing.upgrade.notify;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.report.ReportConstant;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;

public class NotificationHelper {

    private static final String TAG = "UpgradeSDK_Notify";

    /**
     * Progress notifications go to this silent channel, while the install prompt uses a second
     * channel so its alert settings stay separate.
     */
    private static final String DOWNLOADING_FILE_NOTIFY_CHANNEL = "Upgrade";

    private static final String DOWNLOAD_SUCCEED_NOTIFY_CHANNEL = "Upgrade_Install";

    /**
     * Fixed ids make each later notify replace the same notification and let cancel remove it; the
     * two ids keep progress and install prompts from overwriting each other.
     */
    private static final int DOWNLOADING_FILE_NOTIFY_ID = 132;

    private static final int DOWNLOAD_SUCCEED_NOTIFY_ID = 133;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NotificationHelper instance;

    private NotificationHelper() {}

    private NotificationManager notificationManager;

    private NotificationChannel channel;

    /**
     * Shared between sendDownloadingNotify and refreshLoadingNotify, so progress updates keep the
     * title, icon and text set at the start.
     */
    private NotificationCompat.Builder builder;

    private Notification notification;

    public static NotificationHelper getInstance() {
        if (null == instance) {
            synchronized (NotificationHelper.class) {
                if (null == instance) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void sendDownloadingNotify(Context context) {
        UpgradeConfig.IGetNotifyParams iGetNotifyParams = UpgradeConfig.iGetNotifyParams;
        if (null == iGetNotifyParams || null == context) {
            UpLogger.e(TAG, "notify parameters is null.");
            return;
        }
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null == notificationManager) {
            return; // 无通知服务则直接返回
        }

        String channelName = context.getString(R.string.notify_channel);
        // From Android O a notification needs a registered channel; this one has lights, vibration
        // and sound off so frequent progress updates stay quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(DOWNLOADING_FILE_NOTIFY_CHANNEL,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        if (null == builder) {
            builder = new NotificationCompat.Builder(context, channelName);
        }
        // Starts the bar at 0 of 100 with info text "0%"; ongoing and no auto-cancel keep the
        // notification in place while the download runs.
        notification = builder
                .setOngoing(true)
                .setSmallIcon(iGetNotifyParams.getIconId())
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setTicker(iGetNotifyParams.getNotifyTicker())
                .setContentTitle(iGetNotifyParams.getNotifyTitle())
                .setContentInfo(String.format("%s%%", 0))
                .setContentText(iGetNotifyParams.getNotifyText())
                .setAutoCancel(false)
                .setChannelId(DOWNLOADING_FILE_NOTIFY_CHANNEL)
                .setDefaults(0)
                .build();
        notificationManager.notify(DOWNLOADING_FILE_NOTIFY_ID, notification);
    }

    /**
     * Changes only progress on the shared builder, so the other fields stay as
     * sendDownloadingNotify set them; for progress 42 the bar shows 42 of 100 and the info reads
     * "42%". A failure while building or posting is printed and that update is dropped.
     */
    public void refreshLoadingNotify(Context context, int progress) {
        UpgradeConfig.IGetNotifyParams iGetNotifyParams = UpgradeConfig.iGetNotifyParams;
        if (null == iGetNotifyParams || null == context) {
            UpLogger.e(TAG, "notify parameters or context is null.");
            return;
        }
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String channelName = context.getString(R.string.notify_channel);
        // The channel is made here only if none exists yet, which covers a refresh without a
        // preceding sendDownloadingNotify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == channel) {
            channel = new NotificationChannel(DOWNLOADING_FILE_NOTIFY_CHANNEL,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        if (null == builder) {
            builder = new NotificationCompat.Builder(context, channelName);
        }
        try {
            notification = builder
                    .setProgress(100, progress, false)
                    .setContentInfo(String.format("%s%%", progress))
                    .setDefaults(0)
                    .build();
            notificationManager.notify(DOWNLOADING_FILE_NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLoadingNotify(Context context) {
        if (null == notificationManager && null != context) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null != notificationManager) {
            notificationManager.cancel(DOWNLOADING_FILE_NOTIFY_ID);
        }

        UpLogger.e(TAG, "remove notification");
    }

    public void sendInstallNotify(Context context, String filePath) {
        UpgradeConfig.IGetNotifyParams iGetNotifyParams = UpgradeConfig.iGetNotifyParams;
        if (null == iGetNotifyParams || null == context) {
            UpLogger.e(TAG, "notify parameters is null.");
            return;
        }
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null == notificationManager) {
            return; // 无通知服务则直接返回
        }

        String channelName = context.getString(R.string.notify_channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DOWNLOAD_SUCCEED_NOTIFY_CHANNEL,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // A local builder, not the shared field, so the install prompt carries none of the ongoing
        // or progress settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        File apkFile = new File(filePath);
        Uri apkUri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI cannot be passed to another app, so the APK is shared through
        // FileProvider with a read grant; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so it has to come before the addFlags calls or it would
            // wipe them.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // The authority is the package name plus APK_FILE_PROVIDER_SUFFIX; if the lookup
                // throws, the exception is printed and the intent is sent without data.
                Uri contentUri = FileProvider.getUriForFile(
                        context, SystemUtil.getPackageName() + ReportConstant.APK_FILE_PROVIDER_SUFFIX, apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // 如果当前应用未获得安装权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !context.getPackageManager().canRequestPackageInstalls()) {
                    // Treats the context as an Activity and uses 6666 as the request code; any
                    // exception here goes to the catch below and the notification is still posted.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                            6666);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Request code 0 and no update or cancel flag mean a later call for a new file reuses this
        // PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // getAppName returns "" on failure, so the title then is just the download-completed text.
        String completedStr = context.getString(R.string.download_completed);
        String installText = getAppName(context) + completedStr;
        // Tapping starts the installer intent and auto-cancel clears the prompt; max priority and
        // DEFAULT_ALL give sound, vibration and lights where these are read from the notification
        // rather than the channel.
        builder.setContentTitle(installText)
                .setTicker(installText)
                .setSmallIcon(iGetNotifyParams.getIconId())
                .setContentText(context.getString(R.string.click_to_install))
                .setAutoCancel(true)
                .setChannelId(DOWNLOAD_SUCCEED_NOTIFY_CHANNEL)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);
        // The large icon is optional: with a null bitmap or an error while setting it, the
        // notification is still posted with only the small icon.
        Bitmap appIcon = getAppIcon(context);
        if (null != appIcon) {
            try {
                builder.setLargeIcon(appIcon);
            } catch (Throwable ignored) {}
        }
        notificationManager.notify(DOWNLOAD_SUCCEED_NOTIFY_ID, builder.build());
    }

    /**
     * Looks up the label of the package named by SystemUtil.getPackageName(), casts it to String
     * and gives "" on any failure.
     */
    private String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(SystemUtil.getPackageName(), 0);
            return (String) pm.getApplicationLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null context, or when loading or converting the icon throws, for example
     * createBitmap rejecting a drawable whose intrinsic size is not positive.
     */
    private Bitmap getAppIcon(Context context) {
        PackageManager pm;
        if (null == context) {
            return null;
        }
        pm = context.getPackageManager();
        try {
            return drawableToBitmap(pm.getApplicationIcon(SystemUtil.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Opaque drawables get RGB_565 at two bytes per pixel instead of four, so a 192 by 192
        // icon needs 73,728 bytes rather than 147,456.
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap; a drawable's default bounds are empty, and without this
        // the bitmap would stay blank.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布上
        drawable.draw(canvas);
        return bitmap;
    }
}
