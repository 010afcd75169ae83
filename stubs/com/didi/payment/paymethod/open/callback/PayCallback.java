/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.callback has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.callback;

/**
 * Receives the result of a payment started through IPayApi.
 */
public interface PayCallback {
}
