/*
 * Stand-in for the map SDK's URL transformation interceptor: where the real one moves map requests
 * onto the map gateway, this one moves them onto the server named by the system property
 * "didi.map.server" (e.g. the local replacement server, http://127.0.0.1:PORT), keeping path and
 * query. Without the property requests go out unchanged.
 */
package com.didi.map.nettransformation;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

public class UrlRpcInterceptorV2 implements HttpRpcInterceptor {
    public static final String SERVER_PROPERTY = "didi.map.server";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String url = transform(request.getUrl());
        if (!url.equals(request.getUrl())) {
            request = request.newBuilder().setUrl(url).build();
        }
        return chain.proceed(request);
    }

    /** The URL on the configured server: its scheme and host replace the URL's own. */
    public static String transform(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
