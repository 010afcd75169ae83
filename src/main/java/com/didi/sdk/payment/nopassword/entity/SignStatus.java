package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * A channel's polled sign state: 0 not yet, 1 / 4 signed, 2 failed; with the hint to show.
 */
public class SignStatus extends RpcBase {
    /**
     * Signed is either 1 or 4, so checking only 1 misses the other.
     */
    @SerializedName("sign_status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
}
