package com.didi.thanos.debug.qr;

import android.os.Bundle;

public class CaptureActivity extends CaptureExtendActivity {


    /**
     * Empty override so a decode with no text does not pause the scan state machine here.
     */
    @Override
    protected void showRetryDialog() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
