package com.didi.payment.base.net;

/**
 * Answer of a PayHttpManager request: the parsed JSON object (or the raw body for getRaw), or the
 * error.
 */
public interface HttpCallback {

    void onSuccess(Object result);

    void onFailure(HttpError error);
}
