package com.didi.sdk.payment.wallet.presenter;

import java.util.HashMap;

/** The wallet home's presenter: queries the wallet (isFirst: with the loading dialog and the error page). */
public interface IWalletPresenter {
    /**
     * Passing false for isFirst shows neither the loading dialog nor the error page.
     */
    void query(HashMap<String, Object> params, boolean isFirst);
}
