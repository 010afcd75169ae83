/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;

/** Runs a page's module call ("module.method(args)") on the module registered for that name. */
public class WXBridgeManager {
    public static volatile int reInitCount = 1;
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    /**
     * Runs the method at once on the calling thread through reflection and ignores JSMethod's
     * uiThread flag, whereas the Weex SDK posts uiThread methods to the main thread.
     */
    public Object callModuleMethod(String instanceId, String moduleStr, String methodStr, JSONArray args) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            return null;
        }
        WXModule module = instance.getModule(moduleStr);
        if (module == null) {
            return null;
        }
        Method method = findMethod(module.getClass(), methodStr);
        if (method == null) {
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.size() ? args.get(i) : null;
            values[i] = convert(instanceId, arg, types[i]);
        }
        try {
            method.setAccessible(true);
            return method.invoke(module, values);
        } catch (Exception e) {
            throw new IllegalStateException("call " + moduleStr + "." + methodStr + " failed", e);
        }
    }

    /** A module's answer to the page: kept by the instance under the page's callback id. */
    public void callback(String instanceId, String callbackId, Object data) {
        callback(instanceId, callbackId, data, false);
    }

    /**
     * keepAlive is dropped, so invoke and invokeAndKeepAlive reach the instance in the same way;
     * the Weex SDK passes it on so the page keeps the callback for further answers.
     */
    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance != null) {
            instance.onJsCallback(callbackId, data);
        }
    }

    private static Method findMethod(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation == null) {
                continue;
            }
            String jsName = "_".equals(annotation.alias()) ? method.getName() : annotation.alias();
            if (jsName.equals(name)) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(final String instanceId, final Object arg, Class<?> type) {
        if (type == JSCallback.class) {
            if (arg == null) {
                return null;
            }
            final String callbackId = arg.toString();
            return new JSCallback() {
                @Override
                public void invoke(Object data) {
                    getInstance().callback(instanceId, callbackId, data, false);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    getInstance().callback(instanceId, callbackId, data, true);
                }
            };
        }
        if (arg == null || type.isInstance(arg)) {
            return arg;
        }
        if (type == String.class) {
            return arg instanceof String ? arg : JSON.toJSONString(arg);
        }
        return JSON.parseObject(arg instanceof String ? (String) arg : JSON.toJSONString(arg), type);
    }
}
