/*
 * Stand-in for the card SDK's server answer (package without first-commit files): a card sign request (3-D Secure page, polling).
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class SignResult {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("check_3d_html")
    public String check3DHtml;
}
