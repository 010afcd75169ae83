/*
 * Stand-in for the Hummer engine's generated-invoker base: "constructor" creates the native
 * instance for a JS object id, other methods run on that instance (object id 0: static calls).
 */
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseInvoker<T> implements Invoker {

    protected HummerContext mHummerContext;

    private final Map<Long, T> instances = new ConcurrentHashMap<>();

    protected abstract T createInstance(JSValue jsValue, Object[] params);

    protected abstract Object invoke(T instance, String methodName, Object[] params);

    @Override
    public Object onInvoke(HummerContext context, long objectId, String methodName, Object... params) {
        mHummerContext = context;
        if ("constructor".equals(methodName)) {
            T instance = createInstance(() -> objectId, params);
            if (instance != null) {
                instances.put(objectId, instance);
            }
            return null;
        }
        if ("destructor".equals(methodName)) {
            instances.remove(objectId);
            return null;
        }
        return invoke(objectId == 0 ? null : instances.get(objectId), methodName, params);
    }
}
