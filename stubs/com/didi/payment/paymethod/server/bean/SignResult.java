/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server.bean has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The sign server's answer to a sign request: where to send the user to sign, and how to poll.
 */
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
    public String newSignUrl;
    @SerializedName("download_url")
    public String downLoadUrl;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
