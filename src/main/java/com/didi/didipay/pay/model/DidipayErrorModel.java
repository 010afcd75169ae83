package com.didi.didipay.pay.model;

/** The kinds of pay errors the pages tell apart. */
public enum DidipayErrorModel {
    /**
     * Constants only; no error code or message is tied to them here.
     */
    ACCT_STATUS_ABNORMAL,
    TRX_AMOUNT_SINGLE_EXCEED,
    TRX_AMOUNT_DAY_EXCEED,
    TRX_AMOUNT_MONTH_EXCEED
}
