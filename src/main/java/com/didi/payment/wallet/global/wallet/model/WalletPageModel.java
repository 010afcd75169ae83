/*
 * Sends the wallet page query over HTTP through the foundation RPC framework. The constructor
 * builds a WalletPageRpcService proxy bound to SERVER_URL. requestWalletPageList posts the base
 * HTTP parameters for the stored context, and the Gson-deserialized WalletPageQueryResp then
 * arrives at the caller's callback.
 */
package com.didi.payment.wallet.global.wallet.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.HashMap;
import java.util.Map;

public class WalletPageModel {
    private static final String SERVER_URL = "https://pay.wallet.example";
    private WalletPageRpcService mService;
    private Context mContext;

    /**
     * Connect timeout is 30 * 1000 ms, which is 30 seconds.
     */
    @Timeout(connectTimeout = 30 * 1000L)
    interface WalletPageRpcService extends RpcService {
        @Post
        @Path("/web_wallet/international/external/wallet/v2/all_entries/query")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object requestPayMethodList(@QueryParameter("") Map<String, Object> parameters,
                                    @TargetThread(ThreadType.MAIN) RpcService.Callback<WalletPageQueryResp> callback);
    }

    public WalletPageModel(Context context) {
        mContext = context;
        // The proxy is built once for each model instance and reused for every request.
        mService = new RpcServiceFactory(context).newRpcService(WalletPageRpcService.class, SERVER_URL);
    }

    public void requestWalletPageList(RpcService.Callback<WalletPageQueryResp> callback) {
        // The common parameters are rebuilt from the context on every request rather than cached.
        mService.requestPayMethodList(getCommonParam(mContext), callback);
    }

    private HashMap<String, Object> getCommonParam(Context context) {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }
}
