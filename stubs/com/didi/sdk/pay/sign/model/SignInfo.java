/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One channel's sign state (signStatus 1 = signed), or the answer to setting the default channel. */
public class SignInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    public int channelId;
    public int signStatus;
    public int defaultFlag;
    public String buttonTitle;
    public String dialogMsg;
    /** The channel's current offer, shown on its card. */
    public String activityMsg;
    /** A bound card's masked number, holder and expiry. */
    public String cardNo;
    public String holderName;
    public String expiryDate;
    /** The list card: its icon, title, whether it can be tapped and its line under the title (wallet7). */
    public String iconUrl;
    public String title;
    public boolean itemClickable;
    public String detailInfo;
    /** The WeChat page's notes ('&' between lines) and a sign page's button text and notes. */
    public String noticeMsg;
    public String buttonMsg;
}
