/*
 * Holds the shared notification state as a singleton: the data bean whose soc and chargeseq feed
 * the charging notification, the chargeseq the user closed, and the close receiver.
 * showNotification posts the notification directly through NotificationManager, using the same
 * channel, id, layout and intents as ChargeService. canShowNotification gates it on EMUI and on
 * the order not having been closed. Closing goes through setClose, which records the current
 * chargeseq, and then cancelNotification, which on Android O and later stops ChargeService and
 * cancels the id, but only while it is active.
 */
package com.garmetro.charge.notification;

import static com.garmetro.charge.notification.ChargeService.CHARGING_STATUS_CHANNEL;
import static com.garmetro.charge.notification.ChargeService.CLOSE_ACTION;
import static com.garmetro.charge.notification.ChargeService.NOTIFICATION_ID;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.didi.sdk.push.HMSUtils;
import com.didi.sdk.util.SingletonHolder;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.model.NotificationDataBean;
import com.garmetro.charge.ui.ac.MainActivity;

public class NotificationHelp {
    /**
     * Chargeseq of the order whose notification was closed; canShowNotification returns false for
     * a matching value. It starts as the literal "stopChargeseq".
     */
    private String stopChargeseq = "stopChargeseq";
    /**
     * Returned by reference from getNotificationDataBean, so changes made through it are seen by
     * both notification builders and by ScreenReceiver.
     */
    private NotificationDataBean notificationDataBean = new NotificationDataBean();
    /**
     * Set only by showNotification and never cleared, so once registered the receiver stays
     * registered on the application context, and ChargeService skips its own registration.
     */
    private ScreenReceiver screenReceiver;

    public NotificationHelp() {

    }

    /**
     * Returns the instance SingletonHolder keeps for this class; all code in these files reaches
     * the shared state through it.
     */
    public static NotificationHelp getInstance() {
        return SingletonHolder.getInstance(NotificationHelp.class);
    }

    /**
     * 是否可以显示通知
     *
     * @param chargeseq 订单号
     * @return 是否可以显示通知
     */
    public boolean canShowNotification(String chargeseq) {

        // For example, on EMUI with stopChargeseq "A", chargeseq "B" gives true and "A" gives
        // false; off EMUI the result is false for any chargeseq.
        return HMSUtils.isEMUI() && !stopChargeseq.equals(chargeseq);
    }

    /**
     * 显示通知
     *
     * @param context
     */
    public void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver registered here is kept, so it is registered only once.
        if (!isReceiverRegistered()) {
            IntentFilter intentFilter = new IntentFilter();
            screenReceiver = new ScreenReceiver();
            intentFilter.addAction(CLOSE_ACTION);
            context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        }

        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("isNotifi", "isNotifi");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (manager.getNotificationChannel(CHARGING_STATUS_CHANNEL) == null) {
                    NotificationChannel channel = new NotificationChannel(CHARGING_STATUS_CHANNEL, "充电状态提示",
                            NotificationManager.IMPORTANCE_LOW);
                    manager.createNotificationChannel(channel);
                }
            }

            //用remoteViews去加载View
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_charge);

            remoteViews.setTextViewText(R.id.tv_progress, getInstance().getNotificationDataBean().getSoc() + "%");
            remoteViews.setProgressBar(R.id.progressBar, 100, getInstance().getNotificationDataBean().getSoc(), false);
            // Uses request code 0 and the same flags as ChargeService, so both close buttons share
            // one broadcast PendingIntent.
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(CLOSE_ACTION), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_close1, closePendingIntent);

            final NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, CHARGING_STATUS_CHANNEL);

            compatBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setCustomContentView(remoteViews)
                    .setSound(null)
                    .setVibrate(new long[]{0})
                    .setPriority(NotificationCompat.PRIORITY_LOW);

            // Posting under NOTIFICATION_ID replaces whatever ChargeService or an earlier call
            // showed; unlike ChargeService, this method builds new views and a new builder each
            // time.
            manager.notify(NOTIFICATION_ID, compatBuilder.build());

        } catch (Exception e) {
            // Errors such as a null manager are only printed, and no notification is posted.
            e.printStackTrace();
        }
    }

    public void setClose() {
        // Takes the bean's current chargeseq, so canShowNotification returns false for that order
        // until a different stopChargeseq is set.
        stopChargeseq = this.notificationDataBean.getChargeseq();
    }

    public NotificationDataBean getNotificationDataBean() {
        return notificationDataBean;
    }

    /**
     * 是否显示通知
     *
     * @return true 显示通知
     */
    public boolean isShowing() {
        boolean isShowing = false;
        // Uses the application context, so the result does not depend on any caller's context.
        NotificationManager noctz = (NotificationManager) ChargeApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (noctz != null) {
            try {
                StatusBarNotification[] actives = new StatusBarNotification[0];
                // getActiveNotifications needs API 23, so below that the empty array leaves
                // isShowing false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    actives = noctz.getActiveNotifications();
                }
                for (StatusBarNotification ba : actives) {
                    // Matches on the id alone, so a notification from either showNotification or
                    // ChargeService counts.
                    if (ba.getId() == NOTIFICATION_ID) {
                        isShowing = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isShowing;
    }

    /**
     * 关闭通知的方法
     *
     * @param context
     */
    public void cancelNotification(Context context) {
        try {
            // Below Android O nothing is stopped or cancelled.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (isShowing()) {
                    // stopService ends ChargeService, whose onDestroy removes its foreground
                    // notification; cancel then removes one posted by showNotification.
                    context.stopService(new Intent(context, ChargeService.class));
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(NOTIFICATION_ID);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*判断广播是否被注册*/
    public boolean isReceiverRegistered() {
        // Reports whether showNotification has already registered the close action receiver.
        return screenReceiver != null;
    }

    /**
     * Together with setStopChargeseq, reads or replaces the closed order directly, without going
     * through the data bean.
     */
    public String getStopChargeseq() {
        return stopChargeseq;
    }

    public void setStopChargeseq(String stopChargeseq) {
        this.stopChargeseq = stopChargeseq;
    }
}
