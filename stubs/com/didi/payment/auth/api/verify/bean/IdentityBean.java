/*
 * Stand-in for the auth SDK's identity check bean (package without first-commit files).
 */
package com.didi.payment.auth.api.verify.bean;

import java.io.Serializable;

/**
 * The pay server's identity check: idnetityExist is 1 when the channel's account is verified.
 */
public class IdentityBean implements Serializable {

    public int errNo;

    public String errMsg;

    public int idnetityExist;
}
