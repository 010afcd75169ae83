/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.net.rpc.http has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Converter;

/**
 * Turns an interceptor of any RPC into one of HTTP calls; one that is not for HTTP gives null.
 */
public class InterceptorConverter implements Converter<RpcInterceptor<?, ?>, HttpRpcInterceptor> {

    @Override
    @SuppressWarnings("unchecked")
    public HttpRpcInterceptor convert(final RpcInterceptor<?, ?> from) {
        if (from == null) {
            return null;
        }
        if (from instanceof HttpRpcInterceptor) {
            return (HttpRpcInterceptor) from;
        }
        final RpcInterceptor<HttpRpcRequest, HttpRpcResponse> http =
                (RpcInterceptor<HttpRpcRequest, HttpRpcResponse>) from;
        return chain -> http.intercept(chain);
    }
}
