/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcClientFactory;

/**
 * Makes the HTTP client of the http and https schemes.
 */
public class HttpRpcClientFactory implements RpcClientFactory {

    private static final String[] SCHEMES = {"http", "https"};

    @Override
    public String[] getSchemes() {
        return SCHEMES.clone();
    }

    @Override
    public HttpRpcClient newRpcClient(Context context) {
        return new HttpRpcClient();
    }
}
