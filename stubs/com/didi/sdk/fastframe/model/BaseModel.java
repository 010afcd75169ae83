/*
 * Stand-in for the fast-frame MVP library's model base: hands its subclasses the annotated RPC
 * services of the foundation RPC factory, bound to a host.
 */
package com.didi.sdk.fastframe.model;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class BaseModel {

    private final RpcServiceFactory mFactory;
    private final Context mContext;

    public BaseModel(Context context) {
        mContext = context;
        mFactory = new RpcServiceFactory(context);
    }

    protected Context getContext() {
        return mContext;
    }

    protected <T extends RpcService> T getService(Class<T> service, String url) {
        return mFactory.newRpcService(service, url);
    }
}
