/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of the sign (password-free pay agreement) page. */
public class DDPSDKSignCardPageParams extends DDPSDKPageParams {
    public String merchantId;
    public String merchantAgreementId;
    public String notifyUrl;
    public String noncestr;
    public String timeStamp;
    public String sign;
    public String signType;

    public DDPSDKSignCardPageParams() {
        super(PageType.SIGNCARD);
    }
}
