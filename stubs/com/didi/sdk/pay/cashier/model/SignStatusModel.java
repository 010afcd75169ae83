/*
 * Stand-in for the ride pay dialogs' sign state reply (package com.didi.sdk.pay.cashier.model has no first-commit source): a channel's withholding sign state (1 signed).
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class SignStatusModel extends PayBaseResponse {
    @SerializedName("sign_status")
    public int signStatus;
}
