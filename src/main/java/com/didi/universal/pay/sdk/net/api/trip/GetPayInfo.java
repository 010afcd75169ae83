/*
 * The trip builder fills it with the out token and page type 0.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

//获取支付信息
@Api(name = "getPayInfo")
public class GetPayInfo implements Serializable {
    public String out_token;
    public int page_type;
}
