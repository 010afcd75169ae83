/*
 * Stand-in for the ride pay dialogs' recharge pay parameters (package com.didi.sdk.pay.cashier.model has no first-commit source): the WeChat pay request fields and the Alipay order string.
 */
package com.didi.sdk.pay.cashier.model;

import com.google.gson.annotations.SerializedName;

public class RechargeInfo {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    public String noncestr;
    @SerializedName("package")
    public String pageckageName;
    public String timestamp;
    public String sign;
    @SerializedName("pay_string")
    public String payString;
}
