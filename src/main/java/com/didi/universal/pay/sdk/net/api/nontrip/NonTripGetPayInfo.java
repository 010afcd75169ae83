/*
 * Request body named getPayInfo by its @Api annotation, for non-trip payments: a signed business
 * content string with its sign type and the outside trade id.
 */
package com.didi.universal.pay.sdk.net.api.nontrip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

//非行程获取支付信息
@Api(name = "getPayInfo")
public class NonTripGetPayInfo implements Serializable {
    public String sign;
    public String sign_type;
    public String biz_content;
    public String out_trade_id;
}
