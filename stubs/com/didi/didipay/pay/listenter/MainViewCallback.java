/*
 * Stand-in for the in-house pay SDK's view callbacks (package com.didi.didipay.pay.listenter has
 * no first-commit source): what the main pay page reports to its presenter.
 */
package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayCouponInfo;

public interface MainViewCallback {
    void gotoCardListPage();

    void gotoCouponPage(DidipayCouponInfo info);

    void updateCouponPage(DidipayCouponInfo info);

    void doPay();

    void getCouponInfo();

    void updateChangeInfo(String selected);

    void openProtocolPage(String url);

    void onClose();
}
