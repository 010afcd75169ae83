/*
 * Holds WeChat pay parameters as public string fields with no logic; values are read and written
 * directly.
 */
package com.garmetro.charge.pay;

/**
 * 微信参数
 */

public class WXParams extends BaseObject{

    public String appId;
    public String appKey;
    public String nonceStr;
    public String packageValue;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String timeStamp;

}
