package com.didi.pay.method;

import android.content.Context;

/**
 * Channels without their own handling (balance, vouchers, unknown channels): every operation
 * answers with PayMethod's default result.
 */
public class DefaultPayMethod extends PayMethod {

    /**
     * Accepts any channel number and overrides nothing.
     */
    public DefaultPayMethod(int channel, Context context) {
        super(channel, context);
    }
}
