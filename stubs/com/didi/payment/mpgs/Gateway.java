/*
 * Stand-in for the MPGS (Mastercard gateway) SDK: the global card gateway is outside the pay
 * services here, so a session update is refused (the card is not verified) and 3-D Secure opens
 * the caller's page with no verification.
 */
package com.didi.payment.mpgs;

import android.app.Activity;
import android.content.Intent;

public class Gateway {

    public enum Region {
        ASIA_PACIFIC, EUROPE, NORTH_AMERICA
    }

    private String merchantId;
    private Region region;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void updateSession(String sessionId, String apiVersion, GatewayMap request, GatewayCallback callback) {
        callback.onError(new IllegalStateException("The card gateway is not available"));
    }

    /** Opens the 3-D Secure page (the caller's Gateway3DSecureActivity) with the bank's page. */
    public static void start3DSecureActivity(Activity activity, String html, String title, Intent intent) {
        intent.putExtra(Gateway3DSecureActivity.EXTRA_HTML, html);
        intent.putExtra(Gateway3DSecureActivity.EXTRA_TITLE, title);
        activity.startActivityForResult(intent, Gateway3DSecureActivity.REQUEST_CODE);
    }
}
