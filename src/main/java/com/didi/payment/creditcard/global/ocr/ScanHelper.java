/*
 * Starts a bank card scan through the scanner singleton, passes its result on to the caller's
 * callback and logs analytics events around it. scan installs a wrapping callback, stores the
 * start time in shared static state, logs a click, then launches the scan; a recognized result
 * logs elapsed time, and any other result logs a back event. init separately prepares a bank card
 * recognizer and reports whether it is ready.
 */
package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;

public class ScanHelper {
    /**
     * Start of the latest scan in milliseconds; a later scan overwrites it before an earlier
     * result arrives.
     */
    private static long sLastSystemTime;

    public static void scan(final Activity activity, String from, final ScanCallback callback) {
        // No scan starts and the caller's callback is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult result) {
                if (callback != null) {
                    callback.onScanResult(result);
                }
                // result code 0 means the card was recognized
                if (result != null && result.resultCode == 0) {
                    trackTime(activity);
                } else {
                    trackBackCk(activity);
                }
            }
        });

        // Set before launching so trackTime measures from here, e.g. start 1000 and result at 4500
        // logs 3500 ms.
        sLastSystemTime = System.currentTimeMillis();
        trackOcrCk(activity);
        DidiCardScanner.getInstance().scan(activity, from, true);
    }

    public static void init(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner scanner = new BankcardScanner(context);
        scanner.init(false, new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean ready) {
                // Reports scanner.isReady() rather than the flag passed in.
                listener.notify(scanner.isReady());
            }
        });
    }

    public static boolean isSupport(Context context) {
        return true;
    }

    private static void trackOcrCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrCk(context);
    }

    private static void trackTime(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrTimeCk(context, System.currentTimeMillis() - sLastSystemTime);
    }

    private static void trackBackCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrBackCk(context);
    }

    private static void trackBottomBackCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrMnlCk(context);
    }
}
