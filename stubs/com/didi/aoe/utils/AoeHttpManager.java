/*
 * Stand-in for the AoE SDK's HTTP helper: a GET through the foundation RPC client.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class AoeHttpManager {

    private static volatile AoeHttpManager sInstance;

    private final HttpRpcClient mClient;

    private AoeHttpManager(Context context) {
        mClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
    }

    public static AoeHttpManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AoeHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new AoeHttpManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void performRequest(String url, HttpRpc.Callback callback) {
        mClient.newRpc(new HttpRpcRequest.Builder().get(url).build()).enqueue(callback);
    }
}
