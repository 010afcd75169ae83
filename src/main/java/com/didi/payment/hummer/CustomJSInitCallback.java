package com.didi.payment.hummer;

import com.didi.hummer.context.HummerContext;

/** Lets the cashier register its own JS functions in each new payment Hummer page context. */
public interface CustomJSInitCallback {

    /**
     * Called once for each new context, to add the cashier's functions to it.
     */
    void initJSContext(HummerContext context);
}
