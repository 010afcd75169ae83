/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.Converter;

import okhttp3.OkHttpClient;

/**
 * Gives the OkHttp client under an HTTP RPC client.
 */
public class HttpClientConverter implements Converter<HttpRpcClient, OkHttpClient> {

    @Override
    public OkHttpClient convert(HttpRpcClient from) {
        return from == null ? null : from.getOkHttpClient();
    }
}
