package com.didi.payment.paymethod.open.callback;

/**
 * Receives the result of a payment started through IPayApi.
 */
public interface PayCallback {
}
