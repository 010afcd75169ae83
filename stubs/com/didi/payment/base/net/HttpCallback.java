/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

/**
 * Answer of a PayHttpManager request: the parsed JSON object (or the raw body for getRaw), or the
 * error.
 */
public interface HttpCallback {

    void onSuccess(Object result);

    void onFailure(HttpError error);
}
