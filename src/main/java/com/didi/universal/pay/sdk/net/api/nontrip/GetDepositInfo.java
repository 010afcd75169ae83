/*
 * Serializable request fields for getDepositInfo: sign, sign type and biz content strings.
 */
package com.didi.universal.pay.sdk.net.api.nontrip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

// 预授权额度支付接口
@Api(name = "getDepositInfo")
public class GetDepositInfo implements Serializable {
    public String sign;
    public String sign_type;
    public String biz_content;
}
