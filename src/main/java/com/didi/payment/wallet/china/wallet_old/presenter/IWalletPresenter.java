package com.didi.payment.wallet.china.wallet_old.presenter;

import java.util.HashMap;

/** The wallet home's presenter: queries the wallet (needErrorView: with the loading dialog and the error page). */
public interface IWalletPresenter {
    void query(HashMap<String, Object> walletParam, boolean needErrorView);
}
