/*
 * Declares what a presenter asks of the main pay page's view: fill it with pay info, switch
 * between loading, refreshing, error and success states, and register the callback for the user's
 * actions.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

/** The main pay page's view. */
public interface IPayMainView extends IPayBaseView {
    void update(DidipayGetPayInfo payInfo, boolean hasUsedDiscount);

    void showLoading();

    void hideLoading(boolean showError);

    void dismissLoading();

    void showRefreshing();

    void showError(DidipayErrorStateView.Config config, DidipayErrorStateView.ClickListener listener);

    void showSuccess(DidipayResultInfoResponse response);

    void addListener(MainViewCallback listener);
}
