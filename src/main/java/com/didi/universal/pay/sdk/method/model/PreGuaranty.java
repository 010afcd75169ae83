/*
 * Serializable request model that @Api tags as preGuaranty; its public fields carry the pay token,
 * channel and sponsor codes, device number and app id.
 */
package com.didi.universal.pay.sdk.method.model;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api(name = "preGuaranty")
public class PreGuaranty implements Serializable {

    public String pay_token;
    public int pay_channel;
    public int sponsor_type;
    public String device_no;
    public String wxAppId;
}
