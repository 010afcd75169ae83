package com.didi.payment.wallet.china.wallet.presenter;

import java.util.HashMap;

/**
 * The paged queries of the wallet list pages.
 */
public interface IWalletPresenter {

    void queryWalletMainList(HashMap<String, Object> map, boolean isFirstPage);

    void queryVoucherList(HashMap<String, Object> map, boolean isFirstPage);

    void queryInsuranceList(HashMap<String, Object> map, boolean isFirstPage);
}
