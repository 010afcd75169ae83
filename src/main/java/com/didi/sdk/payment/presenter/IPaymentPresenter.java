/*
 * Declares the pay page's steps: load the payment info, recalculate after a changed choice, create
 * the pay, then query its result.
 */
package com.didi.sdk.payment.presenter;

import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;

/**
 * What the pay page asks of its presenter.
 */
@Deprecated
public interface IPaymentPresenter {
    void getPaymentInfo(DidiPayData.Param param);

    void payCalculate(DidiPayData.Param param, CalculationInfo calculation, CalculationInfo.CalculationType type);

    void createPay(DidiPayData.Param param, PayInfo.Pay pay);

    void queryPay(DidiPayData.Param param);
}
