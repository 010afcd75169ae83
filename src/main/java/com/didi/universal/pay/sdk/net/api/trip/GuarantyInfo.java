/*
 * Both builders fill it the same way: pay token, sponsor type 0, and device number, which is empty
 * if the lookup fails.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

// 获取预授权额度支付信息
@Api(name = "getGuarantyInfo")
public class GuarantyInfo implements Serializable {
    public String pay_token;
    public int sponsor_type;
    public String device_no;
}
