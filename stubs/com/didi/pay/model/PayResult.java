/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

import java.io.Serializable;

/**
 * A bank web page's pay result, handed back in the BANK_PAY_RESULT broadcast.
 */
public class PayResult implements Serializable {
    public int result;
}
