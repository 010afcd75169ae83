package com.didi.sdk.payment;

/**
 * The pay app cannot pay this order (not installed, too old, or the order's channel unsupported).
 */
public class UnsupportException extends Exception {

    /**
     * A checked exception, so callers of isSupport must catch or declare it.
     */
    public UnsupportException(String message) {
        super(message);
    }
}
