/*
 * Stand-in for the card-scan SDK's camera scanner: the camera page and its recognition engine are
 * not here, so a scan ends at once as left by the user (code 1, no number).
 */
package com.didi.cardscan;

import android.app.Activity;

public final class DidiCardScanner {
    private static final DidiCardScanner INSTANCE = new DidiCardScanner();
    private ScanCallback mCallback;

    private DidiCardScanner() {
    }

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    public void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }

    public void scan(Activity activity, String scanKey, boolean showGuide) {
        if (mCallback != null) {
            mCallback.onScanResult(new CardScanResult(1, null));
        }
    }
}
