package com.didi.sdk.payment;

import android.app.Activity;

import java.util.HashMap;

/**
 * A third-party pay app's helper: pays an order's pay info in the app and tells whether the app
 * answered.
 */
public interface IPayHelper {

    void pay(Activity activity, HashMap<String, Object> payInfo);

    boolean hasResult();

    void setHasResult(boolean hasResult);

    /**
     * Can refuse by throwing UnsupportException, whose message says why, as well as by returning
     * false.
     */
    boolean isSupport(Activity activity, String serviceTradeNo) throws UnsupportException;
}
