/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of an in-house pay SDK common page (quick pay, balance, order setting, cards). */
public class DDPSDKCommonPageParams extends DDPSDKPageParams {

    public DDPSDKCommonPageParams() {
    }

    public DDPSDKCommonPageParams(PageType pageType) {
        super(pageType);
    }
}
