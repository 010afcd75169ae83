package com.didi.payment.wallet.china.wallet.presenter;

import java.util.HashMap;

/** The wallet home's presenter: queries the home with the page's parameters. */
public interface IWalletMainPresenter {
    void queryWalletMainData(HashMap<String, Object> carData);
}
