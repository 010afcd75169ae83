package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.impl.SignApiImpl;

/**
 * Entry to the sign API.
 */
public class DidiSignFactory {

    /**
     * Each call returns a new SignApiImpl, and nothing is shared between them.
     */
    public static ISignApi createSignApi() {
        return new SignApiImpl();
    }
}
