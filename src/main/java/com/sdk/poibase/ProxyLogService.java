/*
 * Forwards each call made on a dynamic proxy to the wrapped target object through reflection and
 * hands back the target's result. A private helper walks the call arguments, skipping nulls and
 * testing each for the RPC callback type.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyLogService implements InvocationHandler {

    private Object sub;

    public ProxyLogService(Object target) {
        this.sub = target;
    }

    /**
     * If the target method throws, reflection wraps the exception in InvocationTargetException
     * before it leaves invoke.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(this.sub, args);
    }


    private void showParamsLog(Method method, Object[] args) {
        String methodName = "";
        if (method != null) {
            methodName = method.getName();
        }
        int length = 0;
        if (args != null) {
            length = args.length;
        }
        if (length > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                if (args[i] == null) {
                    continue;
                }
                boolean isCallback = args[i] instanceof RpcService.Callback;
            }
        }
    }

}
