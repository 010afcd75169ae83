package com.didi.thanos.debug.qr;

import android.os.Bundle;

public class CaptureActivity extends CaptureExtendActivity {


    /**
     * A decode with no text does not pause the scan state machine here: the next frame is asked
     * for, so scanning goes on.
     */
    @Override
    protected void showRetryDialog() {
        restartPreviewAfterDelay(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
