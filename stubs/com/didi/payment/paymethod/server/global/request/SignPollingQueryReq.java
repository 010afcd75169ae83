/*
 * Stand-in for the pay-method SDK's global sign-state query (package without first-commit files).
 */
package com.didi.payment.paymethod.server.global.request;

public class SignPollingQueryReq {
    public int channelId;
    public int pollingTimes;
}
