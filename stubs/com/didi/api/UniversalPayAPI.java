/*
 * Stand-in for the universal-pay SDK's entry (the cashier pages and the pay services are not
 * here): a cashier opened for an order stays open until it is closed, and closing it reports the
 * order unpaid (code 2). No payment is ever made.
 */
package com.didi.api;

import android.app.Activity;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.HashMap;

public class UniversalPayAPI {
    public static final int CODE_UNPAID = 2;

    private static UniversalPayParams sOpenParams;
    private static AbsUniversalCallBack sOpenCallBack;

    public static synchronized void startGeneralCashier(Activity activity, UniversalPayParams params, AbsUniversalCallBack callBack) {
        closeGeneralCashier();
        sOpenParams = params;
        sOpenCallBack = callBack;
    }

    /** The order of the cashier open now, or null. */
    public static synchronized UniversalPayParams getOpenCashier() {
        return sOpenParams;
    }

    public static void closeGeneralCashier() {
        AbsUniversalCallBack callBack;
        synchronized (UniversalPayAPI.class) {
            callBack = sOpenCallBack;
            sOpenParams = null;
            sOpenCallBack = null;
        }
        if (callBack != null) {
            callBack.onFinish(CODE_UNPAID, "cashier closed, not paid", new HashMap<String, Object>());
        }
    }
}
