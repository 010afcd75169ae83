/*
 * Adds a set of headers to every outgoing HTTP RPC request: it copies the current request into a
 * builder, appends each entry of the map from CFThanosHeader.getHeaders(), and passes the rebuilt
 * request down the chain.
 */
package com.garmetro.charge.net.interceptor;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.garmetro.charge.net.CFThanosHeader;

import java.io.IOException;
import java.util.Map;

@ServiceProvider(RpcInterceptor.class)
public class HeaderInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
            throws IOException {
        try {
            HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();

            Map<String, String> cacheHeaders = CFThanosHeader.getHeaders();

            for (String key : cacheHeaders.keySet()) {
                builder.addHeader(key, cacheHeaders.get(key));
            }
            // The rebuilt request, not the original, is what the rest of the chain sees.
            return chain.proceed(builder.build());
        } catch (Exception e) {
            // Any failure, including one thrown further down the chain by proceed, is rethrown
            // wrapped in an IOException, the only checked exception intercept declares.
            throw new IOException(e);
        }
    }
}
