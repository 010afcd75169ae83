package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a password-free sign request: the channel's sign page and how to poll.
 */
public class SignResult extends RpcBase {
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("sign_param")
    public String signParam;
    /** Where the sign page returns when done (a card's 3-D Secure page). */
    @SerializedName("back_url")
    public String backUrl;
    /**
     * Bound to the JSON key new_sign_url, so renaming the field leaves the wire format alone.
     */
    @SerializedName("new_sign_url")
    public String newSginUrl;
    /**
     * Zero when the server leaves the key out.
     */
    @SerializedName("polling_times")
    public int pollingTimes;
    /**
     * The pause between sign-state queries. It is zero when the server leaves the key out.
     */
    @SerializedName("polling_frequency")
    public int pollingFrequency;
    /** The channel this sign was asked for (set by the page, not sent by the server). */
    public transient int channel;
}
