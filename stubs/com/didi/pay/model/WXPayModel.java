/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

/**
 * The WeChat pay (and pay-after-service sign) parameters that the pay server hands the cashier.
 */
public class WXPayModel {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String sign;
    public String timeStamp;
    public String packageName;
    public String mch_id;
    public String sign_type;
    public String miniprogram_businesstype;
}
