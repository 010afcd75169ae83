/*
 * Stand-in for the pay-method SDK's global cancel request (package without first-commit files).
 */
package com.didi.payment.paymethod.server.global.request;

public class SignCancelReq {
    public int channelId;
}
