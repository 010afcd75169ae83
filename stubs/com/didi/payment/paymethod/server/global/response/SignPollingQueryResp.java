/*
 * Stand-in for the pay-method SDK's global sign state (package without first-commit files):
 * status 1 signed, 2 failed, other values still waiting.
 */
package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

public class SignPollingQueryResp {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
}
