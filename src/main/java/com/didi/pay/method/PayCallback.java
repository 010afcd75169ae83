package com.didi.pay.method;

import com.didi.pay.model.PayResponse;

/**
 * Receives the PayResponse of a PayMethod call (what UPPayMethods hands back to the cashier page).
 */
public interface PayCallback {

    /**
     * The whole response arrives through this one call, both on success and on failure.
     */
    void call(PayResponse response);
}
