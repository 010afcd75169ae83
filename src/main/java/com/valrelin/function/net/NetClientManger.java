/*
 * Holds named HttpRpcClient instances in a process-wide singleton, with a lazily built default
 * client stored under the empty name. getDefaultClient builds that client once from the app
 * context with 30-second timeouts and registers it in the map. An empty-name lookup reads the map
 * entry first and otherwise falls back to the default field.
 */
package com.valrelin.function.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.function.MFEHummerAppManger;

import java.util.concurrent.ConcurrentHashMap;

public class NetClientManger {

    private static final long TIME_OUT = 30 * 1000;

    private ConcurrentHashMap<String, HttpRpcClient> clientMap = new ConcurrentHashMap<>();

    private HttpRpcClient defaultClient = null;

    private static class SingleHolder {
        /**
         * The holder class defers construction until the first getInstance call and relies on
         * class initialization for thread safety.
         */
        private static NetClientManger mInstance = new NetClientManger();
    }

    public static NetClientManger getInstance() {
        return SingleHolder.mInstance;
    }

    public void putClient(String name, HttpRpcClient client) {
        clientMap.put(name, client);
    }

    public HttpRpcClient getClient(String name) {
        if (TextUtils.isEmpty(name)) {
            if (defaultClient != null) {
                // Reads the map first, falling back to the field after removeClient("") or clearClient.
                HttpRpcClient client = clientMap.get("");
                return client != null ? client : defaultClient;
            } else {
                // The first empty-name lookup builds the default client and registers it.
                return getDefaultClient();
            }
        }
        // An unknown name returns null, with no fallback to the default client.
        return clientMap.get(name);
    }

    public void removeClient(String name) {
        clientMap.remove(name);
    }

    public void clearClient() {
        clientMap.clear();
    }

    /**
     * Synchronized so that concurrent first calls create only one default. Removing the map entry
     * later does not reset the field, so the client is not rebuilt.
     */
    public synchronized HttpRpcClient getDefaultClient() {
        if(defaultClient == null) {
            defaultClient = createDefaultClient(MFEHummerAppManger.getApp());
            putClient("", defaultClient);
        }
        return defaultClient;
    }

    public HttpRpcClient createDefaultClient(Context baseContext) {
        RpcServiceFactory rpsServiceFactory = new RpcServiceFactory(baseContext);
        // The factory's https client serves as a template: newBuilder produces a new client with
        // the timeouts applied.
        return ((HttpRpcClient)rpsServiceFactory.getRpcClient("https")).newBuilder()
                .setConnectTimeout(TIME_OUT) // 设置连接超时
                .setWriteTimeout(TIME_OUT) // 设置写超时时间
                .setReadTimeout(TIME_OUT) // 设置读超时时间
                .build();
    }

}
