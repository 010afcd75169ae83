/*
 * Contract through which the password page is driven: it switches between loading, content, error,
 * success and result states, clears input, controls the back button and sets the callback and
 * close icon.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

public interface IPasswordView extends IPayBaseView {

    void showLoading();

    void hideLoading( boolean isError);

    void showContent();

    /**
     * Some labels depend on titleCode, and messageText and serviceText must both be non-empty to
     * show customer service.
     */
    void showError(int titleCode, String info, String cancelText, final String messageText, String serviceText, final DidipayErrorStateView.SingleListener singleListener);

    void showSuccess(String content);

    void clearPassword();

    /**
     * 设置标题栏返回键是否可点击
     * @param isBackAble
     */
    void setBackAble(boolean isBackAble);

    void showResult(DidipayResultInfoResponse resultInfoResponse);

    void addListener(PasswordViewCallback listener);

    void setCloseDrawable(int resID);
}
