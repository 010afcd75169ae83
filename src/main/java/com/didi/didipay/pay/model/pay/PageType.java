package com.didi.didipay.pay.model.pay;

/**
 * The in-house pay web pages that the pay pages open.
 */
public enum PageType {
    MANAGECARD,
    PAYORDERSETTING
}
