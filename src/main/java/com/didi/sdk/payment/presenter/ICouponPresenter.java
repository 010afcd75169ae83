package com.didi.sdk.payment.presenter;

import com.didi.sdk.payment.DidiPayData;

/**
 * What the coupon list asks of its presenter: the first page again, or the next page.
 */
@Deprecated
public interface ICouponPresenter {
    /**
     * Both calls take the pay request and product; only the page asked for differs.
     */
    void refreshCoupons(DidiPayData.Param param, String product);

    void loadCoupons(DidiPayData.Param param, String product);
}
