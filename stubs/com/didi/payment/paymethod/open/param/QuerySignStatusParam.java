/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.param has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.param;

/**
 * A sign-state query.
 */
public class QuerySignStatusParam {
    public int channelId;
    public int cmbParam;
    public String signScene;
}
