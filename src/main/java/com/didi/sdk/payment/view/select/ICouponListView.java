/*
 * Callbacks a presenter uses to fill the deprecated coupon list, append to it, mark one coupon
 * selected, and end a refresh or a load.
 */
package com.didi.sdk.payment.view.select;

import com.didi.address.fastframe.IView;
import com.didi.sdk.payment.entity.CouponInfo;

import java.util.List;

/**
 * The coupon list as its presenter drives it.
 */
@Deprecated
public interface ICouponListView extends IView {
    void setCouponList(List<CouponInfo> couponList);

    void addCouponList(List<CouponInfo> couponList);

    void selectedCoupon(CouponInfo couponInfo);

    void refreshComplete();

    void loadComplete();
}
