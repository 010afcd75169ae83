package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

/**
 * The security SDK's RPC interceptor that the SPI table registers first. Nothing in the tree tells
 * what it adds to a request, so the request goes on unchanged.
 */
public class AuthInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Proceeding with the same request keeps the rest of the chain and the call itself
        // running.
        return chain.proceed(chain.getRequest());
    }
}
