/*
 * Stand-in for the ride pay dialogs' recharge order reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the order, how often to query its result and the channel's pay parameters.
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class RechargeModel extends PayBaseResponse {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("polling_count")
    public int pollingCount;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
    @SerializedName("recharge_info")
    public RechargeInfo rechargeInfo;
}
