package com.didi.universal.pay.sdk.method.model;

/** WeChat prepay parameters, as WeixinPayMethod reads them. */
public class WeixinPayModel {
    /**
     * Each field name is a key of the answer. Renaming a field leaves it null.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String packageName;
    public String sign;
}
