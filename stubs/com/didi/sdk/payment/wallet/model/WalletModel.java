/*
 * Stand-in for the older pay SDK's wallet model (package com.didi.sdk.payment.wallet.model has no
 * first-commit source): asks the pay server (NetConstant.ONLINE_URL) for the wallet home, the
 * caller's parameters sent as one JSON string under walletParam.
 */
package com.didi.sdk.payment.wallet.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.wallet.net.RpcServiceWallet;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.google.gson.Gson;

import java.util.HashMap;

public class WalletModel extends BaseModel implements IWalletModel {

    public WalletModel(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> params, ResultCallback<RpcWallet> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_id", 1);
        map.put("walletParam", new Gson().toJson(params));
        getService(RpcServiceWallet.class, NetConstant.ONLINE_URL).getWalletInfo(map, callback);
    }
}
