package com.didi.payment.wallet.china.wallet_old.view;

import android.os.Bundle;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;

/** The wallet home as its presenter drives it: the library's page contract plus the wallet and its notice. */
public interface IWalletView {
    void loadContentView(Bundle bundle);

    void showContentView();

    void showEmptyView();

    boolean inContentView();

    void showProgressDialog(String msg, boolean isCancelable);

    void showProgressDialog(boolean isCancelable);

    void dismissProgressDialog();

    void showToast(String msg);

    void showToastComplete(String msg);

    void showToastComplete(String msg, boolean isLong);

    void showToastInfo(String msg);

    void showToastInfo(String msg, boolean isLong);

    void showToastError(String msg);

    void showToastError(String msg, boolean isLong);

    void showDialog(String title, String content, String first, String second, CommonDialog.ButtonType type,
                    CommonDialog.CommonDialogListener listener);

    /**
     * Fills the page from a successful answer, while the 30023 notice goes to updateTipView
     * instead.
     */
    void updateView(WalletInfo info);

    /** A notice in place of the wallet (the server's answer 30023). */
    void updateTipView(String tip);
}
