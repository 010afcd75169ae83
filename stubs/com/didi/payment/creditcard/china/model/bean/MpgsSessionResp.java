/*
 * Stand-in for the card SDK's server answer (package without first-commit files): an MPGS gateway session.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class MpgsSessionResp {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("api_version")
    public String apiVersion;
    @SerializedName("merchant_id")
    public String merchantId;
}
