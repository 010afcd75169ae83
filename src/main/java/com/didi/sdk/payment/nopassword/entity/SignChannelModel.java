/*
 * Gson-mapped server response with the channels a user can sign for no-password payment, the
 * default choice and the prompt texts.
 */
package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 支付page的 可签约渠道model
 */
@Deprecated
public class SignChannelModel extends RpcBase {

    /**
     * Channel ids; the presenter compares the chosen id with CHANNEL_ALIPAY and CHANNEL_WECHAT to
     * decide which sign page to open.
     */
    public static final int CHANNEL_INVALID = -1;
    public static final int CHANNEL_WECHAT = 133;
    public static final int CHANNEL_ALIPAY = 134;
    public static final int CHANNEL_CREDIT_CARD = 150;
    public static final int CHANNEL_PAYPAL = 152;
    @SerializedName("layer_title")
    public String layerTitle;
    @SerializedName("layer_msg")
    public String layerMsg;
    @SerializedName("btn_msg")
    public String btnMsg;
    @SerializedName("signChannels")
    public ArrayList<Integer> channels;
    @SerializedName("default_channel")
    public int defaultChannel;
}
