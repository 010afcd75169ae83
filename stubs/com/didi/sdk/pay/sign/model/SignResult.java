/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

/** The answer to a sign request: where the user signs, and how to poll the result. */
public class SignResult {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("new_sign_url")
    public String newSginUrl;
    @SerializedName("download_url")
    public String downLoadUrl;
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("cancel_url")
    public String cancelUrl;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
