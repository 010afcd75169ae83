/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.net has no first-commit source): written from the app's callers.
 */
package com.didi.raven.net;

import android.content.Context;

import com.didi.raven.RavenDataManger;
import com.didi.raven.utils.RavenLogUtils;
import com.didi.raven.utils.RavenUtils;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Posts records as a JSON array to {@code <host>/raven/upload} with the RPC layer's HTTP client.
 */
public class RavenDidiHttpManger implements RavenNetManger {

    private static volatile String sHost = "https://raven.example";
    private HttpRpcClient mClient;

    private static class SingleTon {
        private static final RavenDidiHttpManger INSTANCE = new RavenDidiHttpManger();
    }

    public static RavenDidiHttpManger getInstance() {
        return SingleTon.INSTANCE;
    }

    /** The collection server (the app's setting; tests point it at the local server). */
    public static void setHost(String host) {
        sHost = host;
    }

    @Override
    public void init(Context context) {
        mClient = new RpcServiceFactory(context).getRpcClient("https");
    }

    @Override
    public void post(String ravenId, Map<String, Object> record) {
        postPool(Collections.singletonList(record));
    }

    @Override
    public void postPool(String ravenId) {
        postPool(RavenDataManger.getInstance().takePool(ravenId));
    }

    @Override
    public void postPool(final List<Map<String, Object>> records) {
        if (mClient == null || records == null || records.isEmpty()) {
            return;
        }
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .post(sHost + "/raven/upload", HttpBody.newInstance("application/json", RavenUtils.objectToJson(records)))
                .build();
        mClient.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                RavenLogUtils.i("RAVEN", "upload " + records.size() + " -> " + response.getStatus());
                try {
                    response.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                RavenLogUtils.i("RAVEN", "upload failed " + e);
            }
        });
    }
}
