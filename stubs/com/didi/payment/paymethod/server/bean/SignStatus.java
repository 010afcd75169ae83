/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.server.bean has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The sign server's sign state of a channel: status 0 not signed yet, 1 / 4 signed, 2 failed,
 * 3 in progress; with the texts to show.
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
    @SerializedName("layer_title")
    public String layerTitle;
    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("dialog_msg")
    public String dialogMsg;
    /** Every channel's sign texts (the withholdSignInfo answer). */
    @SerializedName("signInfoArrayList")
    public java.util.ArrayList<SignInfo> signInfoArrayList;
}
