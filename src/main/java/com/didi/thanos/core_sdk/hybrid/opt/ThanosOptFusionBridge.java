/*
 * Routes a call from script to a native export method, looking the module up by name in the shared
 * WebViewJavascriptBridge.namespaceMap and the function within that module's namespace. The method
 * is called by reflection, with callback parameters swapped for native wrappers. Each call is
 * recorded in a FusionRuntimeInfo owned by this bridge, and so is each failed lookup. The same
 * namespace map also supplies a JSON listing of every registered module and its method names.
 */
package com.didi.thanos.core_sdk.hybrid.opt;

import android.util.Log;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.DummyCallbackToJS;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.InvokeMessage;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.thanos.core_sdk.hybrid.ThanosFusionCallbackToJS;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThanosOptFusionBridge {

    /**
     * Supplies the receiver object for non-static export methods.
     */
    private HybridableContainer mContainer;
    private FusionRuntimeInfo mFusionRuntimeInfo;

    public ThanosOptFusionBridge(HybridableContainer container) {
        this.mContainer = container;
        mFusionRuntimeInfo = new FusionRuntimeInfo();
    }

    /**
     * Returns the export method's result, or null when the lookup fails or the call throws. An
     * unknown module is reported with code "403", and a known module without the function with
     * code "400".
     */
    public Object invokeNativeMethodForThanos(InvokeMessage msg, CallbackFunction function) {
        mFusionRuntimeInfo.recordBridgeInvoke(msg);
        Object reValue = null;
        ExportNamespace namespace = WebViewJavascriptBridge.namespaceMap.get(msg.getModuleName());
        if (namespace != null) {
            Class<?> clazz = namespace.getExportClass();
            Method method = namespace.getTargetMethod(msg.getFunctionName());
            if (method != null) {
                reValue = executeTargetMethod(clazz, method, msg, function);
            } else {
                handleInvokeException(msg, "400");
            }
        } else {
            handleInvokeException(msg, "403");
        }
        return reValue;
    }

    /**
     * Every CallbackFunction parameter gets a native object. A null argument becomes a
     * DummyCallbackToJS, and a non-null one becomes a ThanosFusionCallbackToJS that wraps the
     * given function. Any exception from the reflective call is logged and gives a null result.
     */
    private Object executeTargetMethod(Class<?> clazz, Method method, InvokeMessage msg, CallbackFunction function) {
        Object[] nativeArgs = msg.getArgsForNative();
        Class<?>[] types = method.getParameterTypes();
        int types_length = types.length;
        for (int i = 0; i < types_length; i++) {
            Class<?> paramType = types[i];
            if (paramType.isInterface() && paramType == CallbackFunction.class) {
                // If the callback is the last parameter and the caller passed fewer arguments, the
                // array grows to the parameter count and the last slot holds a dummy callback. For
                // example, 2 args against 3 parameters gives 3 args.
                if (i == types_length - 1 && nativeArgs.length < types_length) {
                    Object[] args1 = new Object[types_length];
                    System.arraycopy(nativeArgs, 0, args1, 0, nativeArgs.length);
                    args1[i] = new DummyCallbackToJS();
                    nativeArgs = args1;
                    continue;
                }
                if (nativeArgs[i] == null) {
                    nativeArgs[i] = new DummyCallbackToJS();
                } else {
                    nativeArgs[i] = new ThanosFusionCallbackToJS(function);
                }
            }
        }
        // Method.invoke ignores the receiver for static methods, so passing the class here has no
        // effect on which code runs.
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        Object ret = null;
        try {
            if (isStatic) {
                ret = method.invoke(clazz, nativeArgs);
            } else {
                // The container decides which instance receives the call, for example a cached
                // one.
                ret = method.invoke(mContainer.getExportModuleInstance(clazz), nativeArgs);
            }
        } catch (Exception e) {
            Log.e("ThanosFusionBridge", "executeTargetMethod error", e);
        }

        return ret;
    }

    /**
     * Sends the code as an analytics event and records it against the message's trace id.
     */
    private void handleInvokeException(InvokeMessage msg, String errorCode) {
        OmegaSDK.trackEvent("tone_p_x_fusion_jsbridge", errorCode);
        mFusionRuntimeInfo.recordBridgeException(msg.getTraceId(), errorCode);
    }

    public FusionRuntimeInfo getFusionRuntimeInfo() {
        return mFusionRuntimeInfo;
    }

    /**
     * Builds one object per registered namespace, with the keys "module" and "methods". If a put
     * throws, the partly filled object is still appended.
     */
    public JSONArray getExportModules() {
        JSONArray array = new JSONArray();
        Collection<ExportNamespace> values = WebViewJavascriptBridge.namespaceMap.values();
        for (ExportNamespace importNS : values) {
            JSONObject module = new JSONObject();
            try {
                module.put("module", importNS.getExportModuleName());
                module.put("methods", importNS.getExportMethodNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(module);
        }

        return array;
    }
}
