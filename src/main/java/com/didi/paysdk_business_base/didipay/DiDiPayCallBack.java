package com.didi.paysdk_business_base.didipay;

/**
 * Result of an in-house pay payment.
 */
public interface DiDiPayCallBack {

    void onSuccess();

    void onFailed();

    void onCancel();
}
