/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of the in-house pay password check page. */
public class DDPSDKVerifyPwdPageParams extends DDPSDKPageParams {
    public String usageScene;

    public DDPSDKVerifyPwdPageParams() {
        super(PageType.VERIFYPWDNATIVE);
    }
}
