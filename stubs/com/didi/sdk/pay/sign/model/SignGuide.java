/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

/** The answer to whether a sign guide may be shown. */
public class SignGuide {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
}
