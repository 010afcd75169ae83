/*
 * Declares the old wallet home's single query: it sends its parameter map and reports an RpcWallet
 * answer to the callback.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

/** The wallet home's query. */
public interface IWalletModel {
    void query(HashMap<String, Object> params, ResultCallback<RpcWallet> callback);
}
