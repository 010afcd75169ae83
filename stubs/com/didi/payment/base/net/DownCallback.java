/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

/** Progress and end of a PayHttpManager download. */
public interface DownCallback {

    void onFailure();

    void onSuccess();

    void onProgress(int progress);
}
