/*
 * Creates and caches RPC service proxies, keyed first by host and then by interface class name.
 * getService fills in the configured API domain when no host is given. It then looks up or creates
 * that host's map and asks the lazily built RpcServiceFactory for a new proxy only on a cache
 * miss. Each class therefore gets one instance per host.
 */
package com.garmetro.charge.net;

import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.garmetro.charge.application.ChargeApplication;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceFactory {

    private static RpcServiceFactory rpcServiceFactory;

    /**
     * The outer key is the host and the inner key is the service class's full name, and no code
     * here removes entries.
     */
    private static Map<String, Map<String, Object>> mHostApiServices = new HashMap<>(1);

    public static <T extends RpcService> T getService(Class<T> apiCls) {
        return getService(apiCls, null);
    }

    public static <T extends RpcService> T getService(Class<T> apiCls, String host) {
        if (apiCls == null) {
            return null;
        }
        final String k = apiCls.getName();
        // A null or empty host both fall back to the API domain, so they share that domain's cache
        // entry.
        if (TextUtils.isEmpty(host)) {
            host = ApiUrlFactory.getApiDomain();
        }
        // 根据hostname获取该环境下所有api实例
        Map<String, Object> apiServiceMap = mHostApiServices.get(host);
        if (apiServiceMap == null) {
            apiServiceMap = new HashMap<>(1);
            mHostApiServices.put(host, apiServiceMap);
        }
        // 如果已经缓存获取到api实例，则直接返回，否则new Api实例并放入缓存
        if (apiServiceMap.containsKey(k)) {
            return (T) apiServiceMap.get(k);
        } else {
            T service = getServiceIn(apiCls, host);
            apiServiceMap.put(k, service);
            return service;
        }
    }

    private static <T extends RpcService> T getServiceIn(Class<T> apiCls, String host) {
        // Built on the first cache miss from the application context, then reused for every later
        // service.
        if (rpcServiceFactory == null) {
            rpcServiceFactory = new RpcServiceFactory(ChargeApplication.getAppContext());
        }
        return rpcServiceFactory.newRpcService(apiCls, host);
    }

}
