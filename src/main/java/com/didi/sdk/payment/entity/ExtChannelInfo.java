/*
 * Serializable pay channel entry that keeps its selection state in the string flag isLatestPayed,
 * "1" meaning selected. PaymentInfo reads and rewrites this flag to track the chosen channel.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * 渠道信息
 */
@Deprecated
public class ExtChannelInfo implements Serializable {

    /**
     * Known values of channelID.
     */
    public static final int ENTERPRISE_ID = 125; //领导代付
    public static final int ALIPAY_ID = 128; //支付宝
    public static final int WXPAY_ID = 127; //微信支付
    public static final int QQPAY_ID = 132; //QQ支付
    public static final int YWTPAY_ID = 135; //银联支付

    public int channelID; //渠道ID
    public String channelName; //渠道名称
    public String isLatestPayed; //是否是上次支付
    public String icon; //渠道icon

    /**
     * Null, or any value other than "1", counts as not selected.
     */
    public boolean isSelectedChannel() {
        return "1".equals(isLatestPayed);
    }

    public void setChannelSelected(boolean isSelected) {
        this.isLatestPayed = isSelected ? "1" : "0";
    }

    @Override
    public String toString() {
        return "ExtChannelInfo{" +
                "channelID=" + channelID +
                ", channelName='" + channelName + '\'' +
                ", isLatestPayed='" + isLatestPayed + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
