/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.open.param has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.open.param;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;

import java.util.Map;

/**
 * A sign request: the pay channel, how it binds (bindType), the scene and the channel's extras.
 */
public class SignParam {
    public int channelId;
    public int bindType;
    public String appId;
    public String returnUrl;
    public String signScene;
    public int cmbParam;
    public Map<String, String> extra;
    public DidiAddCardData.Param creditCardParam;
    public DidiGlobalAddCardData.AddCardParam globalCreditCardParam;
    /** The in-house credit pay page's texts (channel 161). */
    public com.didi.payment.paymethod.server.bean.SignInfo creditPayParam;
}
