/*
 * Handles an incoming scheme launch: it sends a local broadcast with the bank-poll action, then
 * restarts the Activity class held by BankPayMethod.getActivity() and finishes. The return target
 * comes only from that static reference; when it is null, an error is logged and nothing is
 * restarted.
 */
package com.didi.universal.pay.sdk.method.bankPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.base.utils.PayLogUtils;

/**
 * Scheme callback entry: notifies the bank poll receiver and returns to the paying activity.
 */
public class SchemeActivity extends Activity  {

    private static final String MODULE = "SchemeActivity";
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Intent intent = new Intent();
            intent.setAction("com.garmetro.action.bankPollAction");
            // LocalBroadcastManager delivers only inside this app process, so the poll receiver
            // must be registered through the same manager.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            if (BankPayMethod.getActivity() != null) {
                Class clazz = BankPayMethod.getActivity().getClass();
                PayLogUtils.i("UniversalPay", MODULE,
                        "return to activity: " + clazz);
                startActivity(new Intent(this, clazz));
            } else {
                PayLogUtils.e("UniversalPay", MODULE,
                        "BankPayMethod Activity is null, could not return correctly.");
            }
        } catch (Exception e) {
        } finally {
            try {
                // finish runs in finally, so this screen closes even if the broadcast or restart
                // throws; those exceptions are dropped without logging.
                finish();
            } catch (Exception e) {
            }
        }


    }

}
