/*
 * Receives either the order summary or the error that prevented it.
 */
package com.didi.sdk.keyreport.history;

/** Answer of {@link ReportHistoryEntry#getSimpleOrderInfo}. */
public interface SimpleOrderInfoCallBack {
    void onSuccess(SimpleOrderInfo info);

    void onFailure(Exception e);
}
