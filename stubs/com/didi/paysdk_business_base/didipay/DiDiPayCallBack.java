/*
 * Stand-in for the pay channels' business interfaces (package com.didi.paysdk_business_base.didipay has no first-commit source): written from the app's callers.
 */
package com.didi.paysdk_business_base.didipay;

/**
 * Result of an in-house pay payment.
 */
public interface DiDiPayCallBack {

    void onSuccess();

    void onFailed();

    void onCancel();
}
