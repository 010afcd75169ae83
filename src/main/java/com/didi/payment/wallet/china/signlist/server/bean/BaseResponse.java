package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The wallet server's answer head: error number (0 success, 101 not logged in) and message. */
public class BaseResponse implements Serializable {

    /**
     * Read by Gson from "errno". A missing field leaves 0, the same as success.
     */
    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;
}
