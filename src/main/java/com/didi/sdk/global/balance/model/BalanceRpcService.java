/*
 * Declares the balance-accounts call for the RPC framework, which builds the request from the
 * annotations. It is a form-encoded POST to the accounts path, with the params map as the body.
 * The answer is parsed from JSON by Gson into a BalancePageResponse.
 */
package com.didi.sdk.global.balance.model;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * The global pay server's balance endpoint.
 */
public interface BalanceRpcService extends RpcService {

    /**
     * The callback runs on the main thread, so it may touch views directly.
     */
    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("/web_wallet/global/balance/accounts")
    @Deserialization(GsonDeserializer.class)
    void queryBalanceAccountsInfo(@BodyParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) RpcService.Callback<BalancePageResponse> callback);
}
