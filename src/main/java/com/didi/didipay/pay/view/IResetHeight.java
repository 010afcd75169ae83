package com.didi.didipay.pay.view;

/** A pay page that fits its height to the sheet's height mode. */
public interface IResetHeight {
    /**
     * Refits this page's height to the current height mode.
     */
    void resetHeight();
}
