/*
 * Holds only the pay token; both builders copy mPayParams.payToken into it.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

// 获取预授权额度支付状态
@Api(name = "getGuarantyStatus")
public class GetGuarantyStatus implements Serializable {
    public String pay_token;
}
