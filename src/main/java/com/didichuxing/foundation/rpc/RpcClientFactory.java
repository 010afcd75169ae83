package com.didichuxing.foundation.rpc;

import android.content.Context;

/**
 * Makes the {@link RpcClient} of some URL schemes; {@link RpcServiceFactory} picks one by scheme.
 */
public interface RpcClientFactory {

    String[] getSchemes();

    RpcClient<? extends RpcRequest, ? extends RpcResponse> newRpcClient(Context context);
}
