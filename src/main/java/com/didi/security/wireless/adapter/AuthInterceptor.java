package com.didi.security.wireless.adapter;

import com.didi.security.wireless.Region;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

/**
 * The security SDK's authorisation of RPC requests (an RpcInterceptor in the SPI table): before each
 * request goes on, the security library is told who is signed in (user id, phone, ticket). The
 * library is not here, so the update is dropped and the request goes on unchanged.
 */
public class AuthInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        Region.updateInfo();
        return chain.proceed(chain.getRequest());
    }
}
