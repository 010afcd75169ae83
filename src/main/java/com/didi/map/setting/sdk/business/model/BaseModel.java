package com.didi.map.setting.sdk.business.model;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/** Base of the settings models: keeps the application context and the HTTPS rpc client. */
public class BaseModel {
    protected final Context mContext;
    protected final HttpRpcClient mHttpRpcClient;

    public BaseModel(Context context) {
        // The application context is kept, so a model that outlives an activity does not hold that
        // activity.
        mContext = context.getApplicationContext();
        mHttpRpcClient = (HttpRpcClient) new RpcServiceFactory(mContext).getRpcClient("https");
    }
}
