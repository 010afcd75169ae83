/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

/**
 * Makes the {@link RpcClient} of some URL schemes; {@link RpcServiceFactory} picks one by scheme.
 */
public interface RpcClientFactory {

    String[] getSchemes();

    RpcClient<? extends RpcRequest, ? extends RpcResponse> newRpcClient(Context context);
}
