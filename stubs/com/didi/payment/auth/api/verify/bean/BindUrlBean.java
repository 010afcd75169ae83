/*
 * Stand-in for the auth SDK's channel authorisation page bean (package without first-commit files).
 */
package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The pay server's answer with the channel's authorisation page.
 */
public class BindUrlBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;

    @SerializedName("bind_url")
    public String bindUrl;
}
