package com.didi.didipay.pay.model;

import java.io.Serializable;

/** One line of the paid order's info on the result page. */
public class DidipayKeyValueInfo implements Serializable {
    /**
     * Shown as given; either may be null.
     */
    public String key;
    public String value;
}
