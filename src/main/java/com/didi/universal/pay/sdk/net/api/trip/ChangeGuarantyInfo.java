/*
 * Pay token plus integer channel; both builders fill it in the same way.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

// 切换预授权额度支付渠道
@Api(name = "changeGuarantyInfo")
public class ChangeGuarantyInfo implements Serializable {
    public String pay_token;
    public int pay_channel;
}
