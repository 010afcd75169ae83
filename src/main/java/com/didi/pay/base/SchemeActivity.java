/*
 * Runs once on creation. It broadcasts a local bank event, relaunches the activity class taken
 * from the context held by CMBPayMethod, and then finishes itself.
 */
package com.didi.pay.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.method.CMBPayMethod;
import com.didi.payment.base.utils.PayLogUtils;

public class SchemeActivity extends Activity {

    private static final String MODULE = "SchemeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent bankIntent = new Intent();
            // The local broadcast reaches only receivers in this process that are registered for
            // this action.
            bankIntent.setAction("com.didi.pay.bank.native");
            LocalBroadcastManager.getInstance(SchemeActivity.this).sendBroadcast(bankIntent);
            if (CMBPayMethod.getContext() != null) {
                // Only the class of the stored context is reused, so the started activity is a new
                // instance of that class, not the stored object.
                Class cls = CMBPayMethod.getContext().getClass();
                PayLogUtils.i("HummerPay", MODULE,
                        "return to activity: " + cls);
                Intent newIntent = new Intent(SchemeActivity.this, cls);
                startActivity(newIntent);
            } else {
                PayLogUtils.e("HummerPay", MODULE,
                        "CMBPayMethod context is null, could not return correctly.");
            }
        } catch (Exception e) {
        } finally {
            // finish runs in finally, so this activity closes even when the broadcast or the
            // relaunch throws.
            try {
                this.finish();
            } catch (Exception e) {
            }
        }
    }
}
