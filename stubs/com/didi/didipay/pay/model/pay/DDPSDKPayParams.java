/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** An order to pay with the in-house pay SDK, as the merchant signed it. */
public class DDPSDKPayParams extends AbsParams {
    public String token;
    public String merchant_id;
    public String out_trade_no;
    public String prepay_id;
    public String noncestr;
    public String timestamp;
    public String sign_type;
    public String sign;
    public String device_no;
}
