package com.didi.sdk.keyreport.history;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

/** Whose report history to show: the order (or, on the new API, the user and extendValue) and the host context. */
public class ReportHistoryParameter implements Serializable {
    /**
     * A Context can't be serialized, so it is null after the object is read back and must be set
     * again.
     */
    public transient Context context;
    public String orderId;
    public String userId;
    public String appVersion;
    /** JSON of the new API: {"dispatchtype":1,"parameters":{...}}. */
    public String extendValue;
    public String apolloKey;
    public boolean isDriverClient;
    public String orderAddressStart;
    public String orderAddressEnd;

    /** Link that opens this order's report history. */
    public String getSchemePath() {
        return new Uri.Builder().scheme("onekeyreport").authority("history")
                .appendQueryParameter("orderid", orderId == null ? "" : orderId).build().toString();
    }

    @Override
    public String toString() {
        return "ReportHistoryParameter{orderId=" + orderId + ", userId=" + userId + ", appVersion=" + appVersion
                + ", extendValue=" + extendValue + ", isDriverClient=" + isDriverClient + '}';
    }
}
