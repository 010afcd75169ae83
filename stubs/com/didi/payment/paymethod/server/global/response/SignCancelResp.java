/*
 * Stand-in for the pay-method SDK's global cancel answer (package without first-commit files).
 */
package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

public class SignCancelResp {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hingMsg;
}
