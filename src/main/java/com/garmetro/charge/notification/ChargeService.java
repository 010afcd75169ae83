/*
 * Runs as a foreground service that keeps an ongoing, low-priority notification showing the charge
 * percentage from NotificationHelp's shared data bean. Tapping it opens MainActivity, and its
 * close button broadcasts CLOSE_ACTION. onCreate registers a ScreenReceiver for that action unless
 * NotificationHelp already holds one, records a tracking event, then calls startForeground.
 * onStartCommand repeats startForeground so each start shows the current soc. getNotification
 * creates the channel once, reuses the RemoteViews and builder across calls and only refreshes
 * their content, and onDestroy leaves the foreground state and unregisters the receiver this
 * instance registered.
 */
package com.garmetro.charge.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garmetro.charge.R;
import com.garmetro.charge.ui.ac.MainActivity;
import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;

/**
 * 充电状态通知栏
 */
public class ChargeService extends Service {

    /**
     * Shared with NotificationHelp, so both paths post to one channel; on Android O and later it
     * is created with low importance the first time it is missing.
     */
    public static final String CHARGING_STATUS_CHANNEL = "Charging_status_channel";
    /**
     * Action of the broadcast sent by the close button; ScreenReceiver handles it by marking the
     * order closed and cancelling the notification.
     */
    public static final String CLOSE_ACTION = "weltetorChargeCloseAction";
    /**
     * The same id is used for startForeground here and for notify, cancel and the
     * active-notification check in NotificationHelp, so all of them act on one notification slot.
     */
    public static final int NOTIFICATION_ID = 104;

    private NotificationManager mManager;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteView;
    /**
     * Passed as the flags of the close PendingIntent; it is never changed here.
     */
    private int mFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    /**
     * Created eagerly; onCreate either registers it or sets it to null, and onDestroy unregisters
     * it only when it is non-null.
     */
    private ScreenReceiver screenReceiver = new ScreenReceiver();

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration is skipped when NotificationHelp already registered the close receiver;
        // this instance then has no receiver for onDestroy to unregister.
        if (!NotificationHelp.getInstance().isReceiverRegistered()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CLOSE_ACTION);
            registerReceiver(screenReceiver, intentFilter);
        } else {
            screenReceiver = null;
        }
        // Records that the status notification was shown, tagged with the current order's
        // chargeseq from the shared data bean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("chargeseq", NotificationHelp.getInstance().getNotificationDataBean().getChargeseq());
        OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_sw", map);

        try {
            // A failure here is only printed, so the service keeps running without being in the
            // foreground.
            startForeground(NOTIFICATION_ID, getNotification(CHARGING_STATUS_CHANNEL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Called on every start so the notification is rebuilt with the latest soc;
            // getNotification reuses the cached views and builder.
            startForeground(NOTIFICATION_ID, getNotification(CHARGING_STATUS_CHANNEL));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The returned Binder has no methods of its own, so a bound client gets no interface to
        // the service.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification when the foreground state ends.
        stopForeground(true);
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
    }

    /**
     * Builds the notification for the given channel. The manager, remote views and builder are
     * created once and kept in fields, and later calls only refresh the text, progress bar and
     * close intent. If the try block throws before builder is first set, setCustomContentView
     * below throws on null, and both callers catch it.
     */
    private Notification getNotification(String channelId) {
        if (mManager == null)
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isNotifi", "isNotifi");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Request code 100, FLAG_UPDATE_CURRENT and an intent for the same activity match
            // NotificationHelp.showNotification, so both resolve to the same PendingIntent;
            // FLAG_IMMUTABLE is added only on API 23 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mManager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, "充电状态提示",
                            NotificationManager.IMPORTANCE_LOW);
                    mManager.createNotificationChannel(channel);
                }
            }

            if (remoteView == null) {
                remoteView = new RemoteViews(this.getPackageName(), R.layout.notify_charge);
            }

            // soc serves as both the text and the progress out of a maximum of 100; for example, a
            // soc of 65 shows "65%" and a bar filled 65 of 100.
            remoteView.setTextViewText(R.id.tv_progress, NotificationHelp.getInstance().getNotificationDataBean().getSoc() + "%");
            remoteView.setProgressBar(R.id.progressBar, 100, NotificationHelp.getInstance().getNotificationDataBean().getSoc(), false);
            // Request code 0 and these flags match the close intent in NotificationHelp, so either
            // notification's button sends the same CLOSE_ACTION broadcast.
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(ChargeService.CLOSE_ACTION), mFlag);

            remoteView.setOnClickPendingIntent(R.id.btn_close1, closePendingIntent);

            // Configured only on the first call; the content intent, ongoing state, silence and
            // low priority carry over, while the custom view is set again below on each call.
            if (builder == null) {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setSound(null)
                        .setVibrate(new long[]{0})
                        .setPriority(NotificationCompat.PRIORITY_LOW);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setCustomContentView(remoteView);
        return builder.build();

    }
}
