/*
 * Holds the RPC plumbing that each service API builds on: a factory made from the stored context,
 * its HTTPS client for cancelling requests by tag, and a service proxy that subclasses call
 * through mService.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * Rpc 框架
 * Net层最底层骨架
 */
public abstract class BaseApi<T extends RpcService> {

    protected T mService;
    private RpcServiceFactory mFactory;

    private static final String PROTOCOL_HTTPS = "https";
    private HttpRpcClient mHttpRpcClient;

    public BaseApi() {
        mFactory = new RpcServiceFactory(ContextStore.getContext());
        mHttpRpcClient = (HttpRpcClient) mFactory.getRpcClient(PROTOCOL_HTTPS);
        // This runs during base construction, before subclass fields are set, so neither abstract
        // method may read subclass instance state.
        updateService(getRootUrl());
    }

    public void updateService(String url) {
        mService = mFactory.newRpcService(getRpcServiceClass(), url);

    }

    protected abstract Class<T> getRpcServiceClass();

    protected abstract String getRootUrl();

    /**
     * 主动取消正在进行的请求
     */
    public void cancel(Object tag) {
        mHttpRpcClient.cancel(tag);
    }

}
