/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of the bind card page. */
public class DDPSDKBindCardParams extends AbsParams {
    public String token;
    public String needAgreement;
    public boolean agreementSelected;
}
