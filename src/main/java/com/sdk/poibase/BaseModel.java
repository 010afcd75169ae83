/*
 * Holds an RpcServiceFactory built from a non-null Context and hands out services and clients from
 * it; each service returned by getService is a dynamic proxy whose handler is a ProxyLogService
 * wrapping the real service.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

public class BaseModel {
    protected RpcServiceFactory factory = null;

    /**
     * A null context throws IllegalArgumentException, so factory is never null after construction.
     */
    public BaseModel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    /**
     * The proxy implements only the interfaces that the concrete service class declares directly,
     * so T must be one of them for the unchecked cast to hold when the result is used.
     */
    public <T extends RpcService> T getService(Class<T> cls, String url) {
        T pbService = factory.newRpcService(cls, url);
        ProxyLogService proxyLogService = new ProxyLogService(pbService);
        Object object = Proxy.newProxyInstance(pbService.getClass().getClassLoader(), pbService.getClass()
                .getInterfaces(), proxyLogService);
        return (T) object;
    }

    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String address) {
        if (!TextUtils.isEmpty(address) && factory != null) {
            return factory.getRpcClient(address);
        }
        return null;
    }

    public Context getContext() {
        return factory == null ? null : factory.getContext();
    }

}
