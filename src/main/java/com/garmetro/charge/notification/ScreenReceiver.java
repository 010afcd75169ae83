/*
 * Handles the CLOSE_ACTION broadcast from the close button. It marks the current order as closed
 * in NotificationHelp, cancels the notification, and then tracks the close with the order's
 * chargeseq, its charge status and a button-click source. Other actions are ignored.
 */
package com.garmetro.charge.notification;

import static com.garmetro.charge.notification.ChargeService.CLOSE_ACTION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (CLOSE_ACTION.equals(action)) {
            NotificationHelp.getInstance().setClose();
            NotificationHelp.getInstance().cancelNotification(context);
            HashMap<String, Object> map = new HashMap<>();
            // Neither earlier call clears the bean, so the event carries the same order's values
            // that were just closed.
            map.put("chargeseq", NotificationHelp.getInstance().getNotificationDataBean().getChargeseq());
            map.put("chargestatus", NotificationHelp.getInstance().getNotificationDataBean().getChargeStatus());
            map.put("closesource", "btnclick");
            OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_ex", map);

        }
    }
}
