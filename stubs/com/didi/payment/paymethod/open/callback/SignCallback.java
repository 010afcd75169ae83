/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.callback has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.callback;

/**
 * Progress and result of a sign: onPullStart when the channel's app or page is opened, then
 * onResult with the code (0 signed, 1 already signed, negative failures), message and extra info.
 */
public interface SignCallback {

    void onPullStart();

    void onResult(int code, String msg, String resultInfo);
}
