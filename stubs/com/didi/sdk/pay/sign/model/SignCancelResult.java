/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

/** The answer to a cancel-sign request. */
public class SignCancelResult {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hingMsg;
    /** The WeChat page's notes after a cancel ('&' between lines), or a refusal's title and text (wallet7). */
    @SerializedName("notice_msg")
    public String notice_msg;
    public String title;
    public String content;
}
