/*
 * Request body named changePayInfo by its @Api annotation. change_type says what changed, and the
 * remaining fields carry the cashier's current selections: coupon, monthly card, deduction flag,
 * cart goods and channels.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

//切换支付信息
@Api(name = "changePayInfo")
public class ChangePayInfo implements Serializable {
    public String out_token;
    public String out_trade_id;
    public int change_type;
    public int cart_action;
    public String goods_id;
    public int biz_pay_type;
    public String coupon_id;
    public int user_select;
    public String monthly_card_id;
    public int has_deduction;
    public String pay_channels;
    public int pay_channel;
}
