package com.didi.payment.paymethod.open.param;

/**
 * A sign-state query.
 */
public class QuerySignStatusParam {
    public int channelId;
    public int cmbParam;
    public String signScene;
}
