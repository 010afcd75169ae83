/*
 * Stand-in for the Alipay SDK's pay task: no Alipay app or server is here, so every order comes
 * back unpaid (resultStatus 6001, the user left the payment) unless a test sets the next result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String NOT_PAID = "resultStatus={6001};memo={no Alipay here};result={}";

    private static String sNextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test use: the answer to the next pay call, in the SDK's "resultStatus={..};memo={..};result={..}" form. */
    public static synchronized void setNextResult(String result) {
        sNextResult = result;
    }

    /**
     * Ignores both arguments and returns at once, unlike the Alipay SDK, which blocks until the
     * payment ends.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            String result = sNextResult == null ? NOT_PAID : sNextResult;
            sNextResult = null;
            return result;
        }
    }
}
