package com.didi.didipay.pay;

/** Result of an in-house pay SDK payment. */
public interface DiDiPayCallBack {

    /**
     * startPay forwards each result of the pay sheet here; a null callback drops them.
     */
    void onSuccess();

    void onFailed();

    void onCancel();
}
