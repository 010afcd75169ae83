/*
 * Request body named prepay by its @Api annotation. Besides the order and cashier selections, it
 * carries appid and session_id, matching getPrepayRequest's arguments, and app_scheme for the
 * return to this app.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

//预支付
@Api(name = "prepay")
public class Prepay implements Serializable {
    public String out_token;
    public String out_trade_id;
    public int biz_pay_type;
    public String appid;
    public String coupon_id;
    public String cart_out_trade_ids;
    public String monthly_card_id;
    public int has_deduction;
    public String app_scheme;
    public String session_id;
    public String pay_channels;
    public int pay_channel;
}
