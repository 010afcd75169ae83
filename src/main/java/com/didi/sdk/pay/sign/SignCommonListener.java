package com.didi.sdk.pay.sign;

/**
 * A tap on a sign dialog's action (e.g. refresh the sign result).
 */
public interface SignCommonListener {

    /**
     * Takes no arguments, so the listener must already hold what it needs.
     */
    void onClick();
}
