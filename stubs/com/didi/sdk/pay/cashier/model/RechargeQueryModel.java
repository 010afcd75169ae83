/*
 * Stand-in for the ride pay dialogs' recharge result reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the order's state (0/3 paying, 1 paid, 2 failed).
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;

public class RechargeQueryModel extends PayBaseResponse {
    public int status;
}
