/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

/** A failed pay request: the error code ("6" network, "-2" bad status, "-3" bad body) and message. */
public class HttpError {

    public String errCode;

    public String errMsg;

    public HttpError(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return errCode + ":" + errMsg;
    }
}
