/*
 * Declares what the pay presenter drives on the pay page: loading, refreshing with payment or
 * recalculated info, starting the channel pay, and then polling the result and handing back its
 * outcome.
 */
package com.didi.sdk.payment.view;

import com.didi.address.fastframe.IView;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.didi.sdk.payment.entity.PaymentInfo;

import java.util.HashMap;

/**
 * The pay page as its presenter drives it.
 */
@Deprecated
public interface IPaymentView extends IView {
    void setContentInitializing();

    void updateView(PaymentInfo info);

    /**
     * PayCalculateInfo carries payVO, what is paid now, and calcVO, the choices it was computed
     * for.
     */
    void updateView(PayCalculateInfo info);

    void onCalculationFailed(CalculationInfo.CalculationType type);

    void startPay(HashMap<String, Object> param);

    void queryPayResult();

    void showPayFailDialog();

    void paySuccess(String reason);

    void dispatchResult(PayResultInfo payResultInfo);
}
