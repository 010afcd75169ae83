/*
 * Starts the scanner for a result and passes any non-empty scanned text to a listener, and checks
 * texts against a remotely configured blacklist. The text travels back under SCAN_RESULT, the same
 * extra key ScanActivity writes.
 */
package com.garmetro.charge.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.payment.base.router.ActivityLauncher;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ScanUtil {

    public final static String SCAN_RESULT = "resultText";

    public static boolean isResultInBlackList(String result) {
        IToggle toggle = Apollo.getToggle("wb_scan_blacklist", false);
        String param = "";
        //利用Apollo过滤不支持的二维码
        if (toggle != null) {
            param = toggle.getExperiment().getParam("blacklist", "");
        }
        if (TextUtils.isEmpty(param)) {
            return false;
        }

        String[] black = param.split(",");
        if (black != null && black.length > 0) {
            for (String s : black) {
                if (result.contains(s)) return true;
            }
        }
        return false;
    }

    /**
     * Returns null unless the result is OK and carries extras, so cancel or back gives null.
     */
    private static String onGotScanResult(int resultCode, Intent data) {
        String result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                result = bundle.getString(SCAN_RESULT);
            }
        }
        return result;
    }

    /**
     * The listener runs only for non-empty text, so a cancelled scan calls nothing.
     */
    public static void startScan(final Activity activity, final OnScanResultListener listener) {
        Intent intent = new Intent(activity, ScanActivity.class);
        ActivityLauncher.init(activity).startActivityForResult(intent,
                (resultCode, data) -> {
                    String result = onGotScanResult(resultCode, data);
                    if (!TextUtils.isEmpty(result)) {
                        if (listener != null) {
                            listener.onScanResult(result);
                        }
                    }
                });
    }

    public interface OnScanResultListener {
        void onScanResult(String result);
    }
}
