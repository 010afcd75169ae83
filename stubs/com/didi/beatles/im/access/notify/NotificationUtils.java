/*
 * Stand-in for the IM SDK's notification helper: whether the app may post notifications (the
 * system's answer) and the system page that switches them on.
 */
package com.didi.beatles.im.access.notify;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationUtils {

    private NotificationUtils() {
    }

    public interface OnIMNotificationEnableCallback {
        void onNotificationEnabled(boolean enable);
    }

    public static void isNotificationEnabled(Context context, OnIMNotificationEnableCallback callback) {
        callback.onNotificationEnabled(NotificationManagerCompat.from(context).areNotificationsEnabled());
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
