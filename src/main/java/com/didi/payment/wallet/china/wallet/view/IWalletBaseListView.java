package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

/**
 * A wallet list page as its presenter drives it.
 */
public interface IWalletBaseListView {

    void showContentView(WalletInfo info);

    void showTipView(String tip);

    void showEmptyView();

    void showProgressDialog(String tips, boolean cancelable);

    void dismissProgressDialog();
}
