/*
 * Lazily creates one shared RPC client for the request interface, bound to the gateway base
 * address resolved when it is first built.
 */
package com.didichuxing.diface.gauze.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {
    private static volatile HttpRequester INSTANCE;
    private final IGauzeRequester requester;

    private HttpRequester(Context context) {
        // The host is read once here, so a debug environment set after the first getInstance call
        // does not change the client's address.
        requester = new RpcServiceFactory(context)
                .newRpcService(IGauzeRequester.class, HttpGauzeUtils.getHost());
    }

    public static HttpRequester getInstance(Context context) {
        // Double-checked locking over the volatile field; the context from the first call is kept
        // and later contexts are ignored.
        if (null == INSTANCE) {
            synchronized (HttpRequester.class) {
                if (null == INSTANCE) {
                    INSTANCE = new HttpRequester(context);
                }
            }
        }
        return INSTANCE;
    }

    public IGauzeRequester getRequester() {
        return requester;
    }
}
