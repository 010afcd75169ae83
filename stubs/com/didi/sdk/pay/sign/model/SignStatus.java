/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's sign states (withholdSignInfo) or one channel's polled state (withholdPollingQuery:
 * status 0 not yet, 1 / 4 signed, 2 failed). The per-channel fields are filled by SignStore from
 * the list.
 */
public class SignStatus {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
    /** The retry dialog while a sign is still in progress. */
    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("dialog_msg")
    public String dialogMsg;
    @SerializedName("default_flag")
    public int defaultFlag;
    @SerializedName("default_channel")
    public String defaultChannel;
    /** The button text once signed, the notes ('&' between lines) and the result dialog (wallet7). */
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("wxagent_notice")
    public String wxAgentNotice;
    @SerializedName("wxagent_layer_title")
    public String wxAgentLayerTitle;
    @SerializedName("wxagent_layer_content")
    public String wxAgentLayerContent;
    /** A notice shown once over the sign list (wallet7). */
    public PromptInfo promptInfo;
    @SerializedName("signInfoArrayList")
    public ArrayList<SignInfo> signInfoArrayList;

    public transient SignInfo signInfo_weixin;
    public transient SignInfo signInfoAlipay;
    public transient SignInfo signInfoDefault;
    public transient SignInfo signInfoBank;
    public transient SignInfo signInfoQQ;
    public transient SignInfo signInfoCreditCard;
    public transient SignInfo signInfoPaypal;
}
