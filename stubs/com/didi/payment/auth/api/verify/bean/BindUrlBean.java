/*
 * Stand-in for the auth SDK's channel authorisation page bean (package without first-commit files).
 */
package com.didi.payment.auth.api.verify.bean;

import java.io.Serializable;

/**
 * The pay server's answer with the channel's authorisation page.
 */
public class BindUrlBean implements Serializable {

    public int errNo;

    public String errMsg;

    public String bindUrl;
}
