/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

/** Logs each pay request's method, URL and answer status. */
public class HttpLogInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        PayLogUtils.i("PayBase", "HttpLog", request.getMethod() + " " + request.getUrl());
        HttpRpcResponse response = chain.proceed(request);
        PayLogUtils.i("PayBase", "HttpLog", response.getStatus() + " " + request.getUrl());
        return response;
    }
}
