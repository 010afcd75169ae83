/*
 * Stand-in for the MPGS SDK's 3-D Secure page: no bank page is shown (the gateway is not here);
 * the page ends without a verification result.
 */
package com.didi.payment.mpgs;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class Gateway3DSecureActivity extends FragmentActivity {

    public static final String EXTRA_HTML = "com.didi.payment.mpgs.HTML";
    public static final String EXTRA_TITLE = "com.didi.payment.mpgs.TITLE";
    public static final int REQUEST_CODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void showLoading() {
    }

    protected void dismissLoading() {
    }
}
