/*
 * Stand-in for the auth SDK's identity check bean (package without first-commit files).
 */
package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The pay server's identity check: idnetityExist is 1 when the channel's account is verified.
 */
public class IdentityBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;

    @SerializedName("identity_exist")
    public int idnetityExist;
}
