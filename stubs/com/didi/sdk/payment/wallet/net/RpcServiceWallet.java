/*
 * Stand-in for the older pay SDK's wallet server contract (package com.didi.sdk.payment.wallet.net
 * has no first-commit source): the wallet home's request.
 */
package com.didi.sdk.payment.wallet.net;

import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface RpcServiceWallet extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/walletInfo")
    Object getWalletInfo(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<RpcWallet> callback);
}
