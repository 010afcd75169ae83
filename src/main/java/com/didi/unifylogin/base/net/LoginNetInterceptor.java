package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

/**
 * The login SDK's interceptor of the app's RPC calls (an RpcInterceptor provider in the SPI
 * registry). Nothing in the sources says what it adds to a call, so calls pass unchanged.
 */
public class LoginNetInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Passes the request on unchanged and returns the chain's response as is; an IOException
        // from the chain propagates.
        return chain.proceed(chain.getRequest());
    }
}
