/*
 * Declares the prepay flow's steps: channels, pay, result polling.
 */
package com.didi.sdk.payment.prepay.presenter;

import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

/**
 * What the prepay page asks of its presenter.
 */
@Deprecated
public interface IPrepayPresenter {
    void fetchPayChannels(DidiPrepayData.Param param);

    void executePay(DidiPrepayData.Param param, int channel);

    /**
     * prepayData supplies the orderId and polling counts for the result queries.
     */
    void checkStartPolling(DidiPrepayData.Param param, PrepayData prepayData);
}
