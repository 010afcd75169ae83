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
