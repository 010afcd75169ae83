/*
 * Lazily builds one shared HTTPS client with 30-second connect, write and read timeouts, which is
 * used for bundle downloads.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class MFEHttpManager {

    public static final int TIME_OUT = 30000;

    private static HttpRpcClient sClient;

    private MFEHttpManager() {
    }

    /**
     * Synchronized so that concurrent first calls build only one client; later calls return that
     * instance and ignore context.
     */
    public static synchronized HttpRpcClient getHttpClient(Context context) {
        if (sClient == null) {
            RpcServiceFactory factory = new RpcServiceFactory(context);
            sClient = (HttpRpcClient) factory.getRpcClient("https");
            sClient = sClient.newBuilder().setConnectTimeout(TIME_OUT).setWriteTimeout(TIME_OUT)
                    .setReadTimeout(TIME_OUT).build();

        }
        return sClient;
    }
}
