/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.callback has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.callback;

/**
 * Result of a sign-state call (cancel, query): code (0 ok, negative errors), message and the
 * server's answer as JSON where there is one.
 */
public interface Callback {

    void onResult(int code, String msg, String info);
}
