/*
 * Wraps the shared card scanner to start a bank-card scan and log analytics events around it.
 * scan() first installs a wrapping callback and stamps the start time in a static field. It then
 * logs a click event and starts the scan. When the result comes back, the wrapper hands it to the
 * caller's callback and logs either an elapsed-time event (result code 0) or a back event. init()
 * prepares a separate scanner and reports its readiness to a listener.
 */
package com.didi.payment.creditcard.china.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.china.omega.OmegaUtils;

import java.util.HashMap;

public class ScanHelper {
    /**
     * Start time in epoch milliseconds of the latest scan, written by scan() and read by
     * trackTime(). One value is shared by all scans, so overlapping scans are timed from the most
     * recent start.
     */
    private static long sLastSystemTime;

    public static void scan(final Activity activity, String scanKey, final ScanCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The callback is set on the singleton before the scan starts and replaces any earlier
        // one, so only the latest caller receives the result.
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult cardScanResult) {
                if (callback != null) {
                    callback.onScanResult(cardScanResult);
                }
                // A null result or any nonzero result code is logged as the user backing out of
                // the scanner.
                if (cardScanResult != null && cardScanResult.resultCode == 0) {
                    trackTime(activity);
                } else {
                    trackBackCk(activity);
                }
            }
        });

        // Set before the scan starts so that the logged duration covers the whole scan; a start at
        // 1000 ms and a success at 4500 ms log a duration of 3500.
        sLastSystemTime = System.currentTimeMillis();
        trackOcrCk(activity);
        DidiCardScanner.getInstance().scan(activity, scanKey, true);
    }

    //不做真实实现，始终返回 true
    public static boolean isSupport(Context context) {
        return true;
    }

    public static void init(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner scanner = new BankcardScanner(context);
        scanner.init(false, new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean ready) {
                // The listener gets the scanner's own isReady() state, not the ready flag passed
                // to notify.
                listener.notify(scanner.isReady());
            }
        });
    }

    private static void trackOcrCk(Context context) {
        OmegaUtils.event(context, "pas_creditcard_ocr_cl");
    }

    private static void trackTime(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", System.currentTimeMillis() - sLastSystemTime);
        OmegaUtils.event(context, "pas_creditcard_ocr_time_cl", params);
    }

    /**
     * 识别界面点返回
     */
    private static void trackBackCk(Context context) {
        OmegaUtils.event(context, "pas_creditcard_ocr_bck_cl");
    }

    /**
     * 离开ocr点 手动输入/返回
     */
    private static void trackBottomBackCk(Context context) {
        OmegaUtils.event(context, "pas_creditcard_ocr_mnl_cl");
    }
}
