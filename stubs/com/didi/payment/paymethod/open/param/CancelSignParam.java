/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.param has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.param;

/**
 * A cancel-sign request.
 */
public class CancelSignParam {
    public int channelId;
    public int cmbParam;
    public String signScene;
    public String email;
}
