package com.didi.pay.model;

/**
 * The WeChat pay parameters that the pay server hands the cashier.
 */
public class WXPayModel {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String sign;
    public String timeStamp;
    public String packageName;
}
