/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server.bean has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The sign server's answer to a cancel-sign request.
 */
public class SignCancelResult {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hintMsg;

    /** The unsign survey page, when the server asks why the user cancels. */
    public String unsignSrveyUrl;
}
