/*
 * Fetches balance account data through an RPC service bound to the global host, sending the common
 * request parameters.
 */
package com.didi.sdk.global.balance.model;

import android.content.Context;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.global.common.utils.RpcParameterBuilder;
import com.didi.sdk.global.constant.GlobalServer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

@Deprecated
public class BalanceModel {
  private Context mContext;
  private BalanceRpcService mService;

  public BalanceModel(Context context) {
    mContext = context;
    // The host URLs are initialised before the service is created, because the service reads
    // GLOBAL_HOST here.
    GlobalServer.initUrl();
    mService = new RpcServiceFactory(mContext).newRpcService(BalanceRpcService.class, GlobalServer.GLOBAL_HOST);
  }

  public void queryBalanceAccountsInfo(RpcService.Callback<BalancePageResponse> callback) {
    // The parameters are rebuilt for each query, and the callback receives the parsed page
    // response.
    HashMap<String, Object> params = new RpcParameterBuilder(mContext).build();
    mService.queryBalanceAccountsInfo(params, callback);
  }
}
