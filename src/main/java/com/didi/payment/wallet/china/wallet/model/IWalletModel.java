/*
 * Declares the four wallet server queries behind the wallet pages; each takes a map of request
 * parameters and hands the parsed answer, or the failure, to its ResultCallback.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

/**
 * The wallet server queries of the wallet pages.
 */
public interface IWalletModel {

    void queryWalletMainList(HashMap<String, Object> paramMap, ResultCallback<RpcWalletMainListModel> resultCallback);

    void queryVoucherList(HashMap<String, Object> paramMap, ResultCallback<RpcVoucherListModel> resultCallback);

    void queryInsuranceList(HashMap<String, Object> paramMap, ResultCallback<RpcInsuranceListModel> resultCallback);

    void queryWalletMain(HashMap<String, Object> paramMap, ResultCallback<RpcWalletMainModel> resultCallback);
}
