/*
 * Gson-mapped reply to the pay-channel request, carrying the page texts (activity text, title,
 * agreement text and link, agree text, pay-button text) and the list of offered channels.
 * PrepayPresenter checks the errno inherited from RpcBase and then hands the whole object to the
 * view's pay page. Channel ids are compared with CHANNEL_ALIPAY and CHANNEL_WECHAT to pick the
 * sign page once a pay order exists.
 */
package com.didi.sdk.payment.prepay.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取可用支付渠道
 */
@Deprecated
public class ChannelData extends RpcBase {

    /**
     * Equals neither id that PrepayPresenter.executePay checks, so an order made with it opens no
     * sign page.
     */
    public static final int CHANNEL_INVALID = -1;

    /**
     * 微信
     */
    public static final int CHANNEL_WECHAT = 127;

    /**
     * 支付宝
     */
    public static final int CHANNEL_ALIPAY = 128;

    /**
     * 活动文案
     */
    @SerializedName("activityDoc")
    public String desc;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 协议text
     */
    @SerializedName("contractText")
    public String contractText;

    /**
     * 协议link
     */
    @SerializedName("contractLink")
    public String contractLink;

    /**
     * 同意text
     */
    @SerializedName("agreeText")
    public String agreeText;

    /**
     * 【确认支付】按钮文案
     */
    @SerializedName("payBtnText")
    public String payBtnText;


    /**
     * 可用支付渠道
     */
    @SerializedName("payChannels")
    public ArrayList<Channel> payChannels;

    /**
     * One entry of payChannels; id is the kind of value executePay receives as channel and
     * compares with the CHANNEL_ constants.
     */
    public class Channel implements Serializable {
        /**
         * 支付渠道名称
         */
        @SerializedName("channelName")
        public String name;

        /**
         * 支付渠道id
         */
        @SerializedName("channelID")
        public int id;

        /**
         * 支付渠道图标
         */
        @SerializedName("icon")
        public String iconUrl;

        /**
         * 支付渠道选择状态
         */
        @SerializedName("selectStatus")
        public boolean selected;
    }

}
