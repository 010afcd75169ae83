/*
 * Stand-in for the Hummer engine's generated-invoker base: "constructor" creates the native
 * instance for a JS object id, other methods run on that instance (object id 0: static calls, on one
 * instance of the class).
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
    private T mStaticInstance;

    private final Map<Long, Object> mOwnInstances = new java.util.concurrent.ConcurrentHashMap<>();

    protected abstract T createInstance(JSValue jsValue, Object[] params);

    protected abstract Object invoke(T instance, String methodName, Object[] params);

    @Override
    @SuppressWarnings("unchecked")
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
        return invoke(objectId == 0 ? staticInstance(objectId, params) : (T) mInstanceManager.get(objectId), methodName, params);
    }

    /** Static calls run on one instance of the class, made on the first one (none if it can't be made). */
    private synchronized T staticInstance(long objectId, Object[] params) {
        if (mStaticInstance == null) {
            try {
                mStaticInstance = createInstance(() -> objectId, params);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return mStaticInstance;
    }
}
