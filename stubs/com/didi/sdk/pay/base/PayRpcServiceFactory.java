/*
 * Stand-in for the host pay SDK's RPC factory holder (package com.didi.sdk.pay.base has no
 * first-commit source): one foundation RPC factory for the pay pages.
 */
package com.didi.sdk.pay.base;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class PayRpcServiceFactory {

    private static RpcServiceFactory sFactory;

    private PayRpcServiceFactory() {
    }

    public static synchronized RpcServiceFactory getRpcServiceFactory(Context context) {
        if (sFactory == null) {
            sFactory = new RpcServiceFactory(context.getApplicationContext());
        }
        return sFactory;
    }
}
