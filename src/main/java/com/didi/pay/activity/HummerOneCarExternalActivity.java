package com.didi.pay.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Cashier page of an external (one-car) trip order, opened by ActivityRouter for
 * "unipay.hummer.travel" URLs with the cashier's parameters as JSON in "universal_pay_params".
 * The Hummer cashier view it would render is not in the build (see README), so the page holds the
 * parameters and ends unpaid (RESULT_CANCELED) when the user leaves it.
 */
public class HummerOneCarExternalActivity extends Activity {

    public static final String EXTRA_PARAMS = "universal_pay_params";

    private String mPayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent lacks the extra.
        mPayParams = getIntent().getStringExtra(EXTRA_PARAMS);
        // Set at once, so any way of leaving the page reports RESULT_CANCELED to the opener.
        setResult(RESULT_CANCELED);
    }

    public String getPayParams() {
        return mPayParams;
    }
}
