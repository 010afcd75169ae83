/*
 * Stand-in for the Hummer engine's generated-invoker base: "constructor" creates the native
 * instance for a JS object id, other methods run on that instance (object id 0: static calls).
 */
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

import java.util.Map;

public abstract class BaseInvoker<T> implements Invoker {

    protected HummerContext mHummerContext;

    /** The page's native objects by JS object id (all classes of the page share it). */
    protected Map<Long, Object> mInstanceManager;

    /** Objects made without a page context (static calls from native code). */
    private final Map<Long, Object> mOwnInstances = new java.util.concurrent.ConcurrentHashMap<>();

    protected abstract T createInstance(JSValue jsValue, Object[] params);

    protected abstract Object invoke(T instance, String methodName, Object[] params);

    @Override
    public Object onInvoke(HummerContext context, long objectId, String methodName, Object... params) {
        mHummerContext = context;
        mInstanceManager = context == null ? mOwnInstances : context.getInstanceManager();
        if ("constructor".equals(methodName)) {
            T instance = createInstance(() -> objectId, params);
            if (instance != null) {
                mInstanceManager.put(objectId, instance);
            }
            return null;
        }
        if ("destructor".equals(methodName)) {
            mInstanceManager.remove(objectId);
            return null;
        }
        @SuppressWarnings("unchecked")
        T instance = objectId == 0 ? null : (T) mInstanceManager.get(objectId);
        return invoke(instance, methodName, params);
    }
}
