/*
 * Hands out RPC service proxies built by a lazily created RpcServiceFactory, caching one instance
 * per host and service class so that later calls reuse it. getService falls back to DEFAULT_HOST
 * when no host is given and looks up the per-host map. It calls getServiceIn only on a cache miss.
 */
package com.weltetor.nova.pospay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceFactory {

    /**
     * Read once, when the class loads, from the didi.pay.server system property, with a built-in
     * fallback. A trailing slash is always appended.
     */
    public static final String DEFAULT_HOST = System.getProperty("didi.pay.server", "https://pay.example") + "/";

    /**
     * The outer key is the host and the inner key is the service class name.
     */
    private static Map<String, Map<String, Object>> mHostApiServices = new HashMap<>(1);
    private static RpcServiceFactory rpcServiceFactory;

    public static <T extends RpcService> T getService(Context context, Class<T> cls) {
        return getService(context, cls, null);
    }

    public static <T extends RpcService> T getService(Context context, Class<T> cls, String host) {
        if (cls == null) {
            return null;
        }
        String serviceName = cls.getName();
        // Null and empty hosts both map to DEFAULT_HOST, so they share one cache entry.
        host = TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
        Map<String, Object> apiServices = mHostApiServices.get(host);
        if (apiServices == null) {
            apiServices = new HashMap<String, Object>(1);
            mHostApiServices.put(host, apiServices);
        }
        // Uses containsKey rather than a null check, so a null once returned by the factory is
        // cached and returned again.
        if (apiServices.containsKey(serviceName)) {
            return (T) apiServices.get(serviceName);
        }
        T apiService = getServiceIn(context, cls, host);
        apiServices.put(serviceName, apiService);
        return apiService;
    }

    private static <T extends RpcService> T getServiceIn(Context context, Class<T> cls, String host) {
        // Built with the Context of the first call that misses the cache; contexts passed later
        // are not used for it.
        if (rpcServiceFactory == null) {
            rpcServiceFactory = new RpcServiceFactory(context);
        }
        return rpcServiceFactory.newRpcService(cls, host);
    }
}
