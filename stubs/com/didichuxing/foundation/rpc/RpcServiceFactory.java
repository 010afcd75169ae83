/*
 * Stand-in for the foundation SDK's RPC factory: hands out an HTTP client backed by OkHttp.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

public class RpcServiceFactory {

    private final Context context;

    public RpcServiceFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Both "http" and "https" give an HTTP client. */
    public HttpRpcClient getRpcClient(String scheme) {
        return new HttpRpcClient();
    }
}
