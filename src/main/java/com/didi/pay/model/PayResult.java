package com.didi.pay.model;

import java.io.Serializable;

/**
 * A bank web page's pay result, handed back in the BANK_PAY_RESULT broadcast.
 */
public class PayResult implements Serializable {
    public int result;
}
