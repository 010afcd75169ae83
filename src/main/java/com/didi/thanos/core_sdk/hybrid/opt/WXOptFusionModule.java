/*
 * Weex module that lets Weex pages call native export modules through a ThanosOptFusionBridge.
 * invokeNative packs the module name, function name and arguments into an InvokeMessage with a
 * random 11-character trace id. It adds the Weex instance id to the argument object and passes a
 * callback that forwards results back to the page. The bridge and its container are created lazily
 * by initialize on the first call that finds a Weex instance with a context. The container builds
 * export module instances through a constructor that takes a HybridableContainer, and caches them
 * per class until the activity is destroyed.
 */
package com.didi.thanos.core_sdk.hybrid.opt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.InvokeMessage;
import com.didi.onehybrid.util.Util;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXOptFusionModule extends WXModule {
    private static final String TAG = "WXOptFusionModule";
    /**
     * Key added to every argument object, so native modules receive the calling Weex instance's
     * id.
     */
    public static final String WX_INSTANCE_ID = "wx_instance_id";

    private ThanosOptFusionBridge mWebViewJavascriptBridge;
    private HybridableContainer mContainer;

    /**
     * One export module instance per class, shared by all calls on this module. It is emptied in
     * onActivityDestroy.
     */
    private HashMap<Class, Object> cachedModuleInstance = new HashMap();

    /**
     * A non-empty args string must parse as a JSON object. The message args then become a
     * two-element array: that object first, the callback function second. An empty args string
     * leaves the message args unset. Any exception is logged and the call is dropped.
     */
    @JSMethod
    public void invokeNative(final String module, final String method, final String args, final JSCallback callback) {
        try {
            InvokeMessage msg = new InvokeMessage();
            msg.setTraceId(Util.generateRandomString(11));
            msg.setModuleName(module);
            msg.setFunctionName(method);
            // Converts org.json objects and arrays to fastjson values before returning them to
            // Weex. invokeAndKeepAlive lets a native module call back more than once.
            CallbackFunction function = new CallbackFunction() {
                @Override
                public void onCallBack(Object... args) {
                    if (args != null) {
                        Object[] retargs = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            if (args[i] instanceof JSONObject) {
                                retargs[i] = JSON.parse(args[i].toString());
                            } else if (args[i] instanceof JSONArray) {
                                retargs[i] = JSON.parse(args[i].toString());
                            } else {
                                retargs[i] = args[i];
                            }
                        }
                        callback.invokeAndKeepAlive(retargs);
                    } else {
                        callback.invokeAndKeepAlive(null);
                    }
                }
            };
            if (!TextUtils.isEmpty(args)) {
                JSONObject params = new JSONObject(args);
                params.put(WX_INSTANCE_ID, mWXSDKInstance.getInstanceId());
                JSONArray array = generateParams(params, function);
                msg.setArgs(array.toString());
            }
            // If initialize cannot run because there is no instance or context, the bridge stays
            // null and the call is silently skipped. A later call tries again.
            if (mWebViewJavascriptBridge == null) {
                initialize();
            }
            if (mWebViewJavascriptBridge != null) {
                mWebViewJavascriptBridge.invokeNativeMethodForThanos(msg, function);
            }
        } catch (Exception e) {
            Log.e(TAG, "invokeNative error", e);
        }
    }

    /**
     * Returns the module listing as fastjson values through a one-shot invoke. When no bridge can
     * be created, the callback is never called.
     */
    @JSMethod
    public void loadJSModules(final JSCallback callback) {
        try {
            if (mWebViewJavascriptBridge == null) {
                initialize();
            }
            if (mWebViewJavascriptBridge != null) {
                Object json = JSON.parse(mWebViewJavascriptBridge.getExportModules().toString());
                callback.invoke(json);
            }
        } catch (Exception e) {
            Log.e(TAG, "loadJSModules error", e);
        }
    }

    @JSMethod
    public void print(String msg) {
        Log.e(TAG, "print: " + msg);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Later calls will then construct fresh module instances.
        cachedModuleInstance.clear();
    }

    /**
     * Returns without creating anything when the Weex instance or its context is missing.
     * getActivity casts the context to Activity.
     */
    private void initialize() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }

        mContainer = new HybridableContainer() {
            @Override
            public Activity getActivity() {
                return (Activity)mWXSDKInstance.getContext();
            }

            @Override
            public Object getExportModuleInstance(Class namespace) {
                Object module = cachedModuleInstance.get(namespace);
                if (module == null) {
                    try {
                        Constructor constructor = namespace.getConstructor(HybridableContainer.class);
                        module = constructor.newInstance(this);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (module != null) {
                        cachedModuleInstance.put(namespace, module);
                    }
                }
                return module;
            }

            @Override
            public UpdateUIHandler getUpdateUIHandler() {
                // Each request returns a new handler whose updateUI does nothing. getWebView
                // returns null because no web view backs this container.
                return new UpdateUIHandler() {
                    @Override
                    public void updateUI(String type, Object... args) {

                    }
                };
            }

            @Override
            public FusionWebView getWebView() {
                return null;
            }
        };
        mWebViewJavascriptBridge = new ThanosOptFusionBridge(mContainer);
    }

    /**
     * Appends the arguments in order. A null or empty vararg gives an empty array; for example,
     * (params, function) gives [params, function].
     */
    private JSONArray generateParams(Object... args) {
        JSONArray jsArgs = new JSONArray();
        if (args != null && args.length > 0) {
            for (Object object : args) {
                jsArgs.put(object);
            }
        }
        return jsArgs;
    }

    /**
     * Returns null until initialize has created the container. After that it may construct and
     * cache an instance.
     */
    public Object getFusionModule(Class moduleClazz) {
        if (mContainer != null) {
            return mContainer.getExportModuleInstance(moduleClazz);
        }
        return null;
    }
}
