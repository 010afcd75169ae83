package com.didi.universal.pay.sdk.method.model;

/** In-house pay prepay parameters, as DidipayMethod hands them to the in-house pay SDK. */
public class DidipayModel {
    /**
     * The names mix snake_case and camelCase to match the answer's keys, so keep them as written.
     */
    public String merchant_id;
    public String nonceStr;
    public String out_trade_no;
    public String prepayid;
    public String sign;
    public String sign_type;
    public String timeStamp;
}
