/*
 * Declares the page side of the sign presenter: a loading state, the channel list, toasts, a
 * progress dialog, sign-page launchers and exit.
 */
package com.didi.sdk.payment.nopassword.view;

import java.util.ArrayList;

/**
 * What the password-free sign presenter asks of its page.
 */
public interface INoPasswordView {

    String getString(int resId);

    void setContentInitializing();

    void showPayList(ArrayList<Integer> channelList, int checkedChannel);

    void showToastInfo(String msg);

    void showToastComplete(String msg);

    void showToastError(String msg);

    void showProgressDialog(String msg, boolean isCancelable);

    void dismissProgressDialog();

    /**
     * Alipay and WeChat get the server's sign URL; the card and PayPal launchers take none.
     */
    void openAliPaySignPage(String signUrl);

    void openWechatSignPage(String signUrl);

    void openVisaCardSignPage();

    void openPayPalSignPage();

    void exit();
}
