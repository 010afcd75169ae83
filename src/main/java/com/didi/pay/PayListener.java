package com.didi.pay;

/**
 * The cashier page's result: code (0 cancelled, 1 paid, 2 failed), message and data.
 */
public interface PayListener {
    /**
     * The data's type is set by the caller, so a receiver must check it before any cast.
     */
    void onResult(int code, String message, Object data);
}
