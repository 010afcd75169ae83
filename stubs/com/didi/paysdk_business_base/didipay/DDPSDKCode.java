/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.didipay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.didipay;

/**
 * Outcome of an in-house pay SDK page or payment, as the business layer sees it.
 */
public enum DDPSDKCode {
    DDPSDKCodeSuccess(0),
    DDPSDKCodeFail(1),
    DDPSDKCodeCancel(2),
    DDPSDKCodeUnknow(-1);

    private final int code;

    DDPSDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
