/*
 * Stand-in for the pay-method SDK's sign texts bean (package without first-commit files).
 */
package com.didi.payment.paymethod.server.bean;

import java.io.Serializable;

/**
 * A channel's sign texts as the sign page shows them (the in-house credit pay page's activity,
 * notice and button).
 */
public class SignInfo implements Serializable {

    public int channelId;

    public String activityMsg;

    public String noticeMsg;

    public String buttonMsg;
}
