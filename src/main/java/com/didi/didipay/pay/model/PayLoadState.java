package com.didi.didipay.pay.model;

/** The pay button's state: normal, or paying (animation). */
public enum PayLoadState {
    /**
     * Only two states; the button has no separate failed state.
     */
    NORMAL,
    LOADING
}
