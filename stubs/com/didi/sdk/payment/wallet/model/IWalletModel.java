/*
 * Stand-in for the older pay SDK's wallet model contract (package com.didi.sdk.payment.wallet.model
 * has no first-commit source): the wallet home's query, as its presenter and mock model use it.
 */
package com.didi.sdk.payment.wallet.model;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;

import java.util.HashMap;

public interface IWalletModel {
    void query(HashMap<String, Object> params, ResultCallback<RpcWallet> callback);
}
