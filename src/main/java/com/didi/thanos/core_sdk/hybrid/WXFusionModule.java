/*
 * Gives Weex JS access to native hybrid modules through a ThanosFusionBridge, which is created
 * lazily on first use. invokeNative builds an InvokeMessage with a random trace id and adds the
 * Weex instance id to the JSON params. It also wraps the JSCallback so that org.json results are
 * converted to fastjson values before being returned with invokeAndKeepAlive. loadJSModules
 * returns the bridge's export module description to JS. Module objects are cached per class and
 * the cache is cleared on activity destroy; while the instance or its context is null, the bridge
 * is not created and calls do nothing.
 */
package com.didi.thanos.core_sdk.hybrid;

import android.app.Activity;
import android.content.Context;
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

/**
 * 需要补充JS Module的回调方法，以兼容JS->Java
 */
public class WXFusionModule extends WXModule {

    //传给Module参数中的Weex实例ID的键
    public static final String WX_INSTANCE_ID = "wx_instance_id";

    /**
     * Tag used by every Log call in this module.
     */
    private static final String TAG = "WXFusionModule";

    /**
     * Null until initialize succeeds; invokeNative and loadJSModules each try to create it before
     * use.
     */
    private ThanosFusionBridge mWebViewJavascriptBridge;

    //缓存Module实例，避免每次都创建新的实例
    private HashMap<Class, Object> cachedModuleInstance = new HashMap<>();
    
    /**
     * 供 JS 调用 API 层 Package 中的API
     * exportScope 是Module包名 functionName 是方法名 paramsJson 是参数 callbackFunctionName 是回调
     *
     * @param exportScope
     * @param functionName
     * @param paramsJson
     */
    @JSMethod
    public void invokeNative(final String exportScope, final String functionName, final String paramsJson,
                             final JSCallback callbackFunctionName) {
        try {

            // 构造请求参数
            InvokeMessage invokeMessage = new InvokeMessage();
            // An 11-character random id that ties this call to the bridge's runtime and error
            // records.
            invokeMessage.setTraceId(Util.generateRandomString(11));
            invokeMessage.setModuleName(exportScope);
            invokeMessage.setFunctionName(functionName);

            CallbackFunction callbackFunction = new CallbackFunction() {
                @Override
                public void onCallBack(Object... objs) {
                    // A callback with no arguments is forwarded as null instead of as an empty
                    // array.
                    if (objs != null) {
                        Object[] args = new Object[objs.length];
                        for (int i = 0; i < objs.length; i++) {
                            // org.json objects and arrays are reparsed from their text into
                            // fastjson values; every other value passes through unchanged.
                            if (objs[i] instanceof JSONObject) {
                                args[i] = JSON.parse(objs[i].toString());
                            } else if (objs[i] instanceof JSONArray) {
                                args[i] = JSON.parse(objs[i].toString());
                            } else {
                                args[i] = objs[i];
                            }
                        }
                        // invokeAndKeepAlive leaves the Weex callback usable, so a module can
                        // report more than once.
                        callbackFunctionName.invokeAndKeepAlive(args);
                    } else {
                        callbackFunctionName.invokeAndKeepAlive(null);
                    }
                }
            };

            // With empty paramsJson no args are set, and the instance id is not sent.
            if (!TextUtils.isEmpty(paramsJson)) {
                JSONObject in = new JSONObject(paramsJson);
                //把本次实例ID传过去
                in.put(WX_INSTANCE_ID, mWXSDKInstance.getInstanceId());
                // The array holds the params object followed by the callback, and its text form
                // becomes the message's args.
                JSONArray params = generateParams(in, callbackFunction);
                invokeMessage.setArgs(params.toString());
            }

            // Lazy creation, because the Weex instance and its context may not be ready when the
            // module is constructed.
            if (mWebViewJavascriptBridge == null)
                initialize();
            // Still null if initialize bailed out; the call is then dropped and the JS callback
            // never fires.
            if (mWebViewJavascriptBridge != null)
                mWebViewJavascriptBridge.invokeNativeMethodForThanos(invokeMessage, callbackFunction);
        } catch (Exception e) {
            // Any failure, including a BridgeCallException from the bridge, is only logged, and JS
            // receives no callback.
            Log.e(TAG, "invokeNative error", e);
        }
    }

    /**
     * load all supported JSModules
     * <p>
     * 生成的export对象是作用域的，因为既要根据moduleClass缓存Module实例
     * 所以，不能减少一次Java->JS的调用
     */
    @JSMethod
    public void loadJSModules(final JSCallback callbackFunctionName) {
        try {

            long time = System.currentTimeMillis();

            if (mWebViewJavascriptBridge == null) {
                initialize();
            }
            // 把jsModules对象返回给js
            if (mWebViewJavascriptBridge != null) {
                // The export description is converted to fastjson through its text. invoke is used
                // instead of invokeAndKeepAlive, so this callback fires at most once.
                callbackFunctionName.invoke(com.alibaba.fastjson.JSON.parse(mWebViewJavascriptBridge.getExportModules().toString()));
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
        // After the parent's teardown, dropping the cached module objects releases their
        // references to this container.
        super.onActivityDestroy();

        //释放Module
        cachedModuleInstance.clear();
    }

    //FusionBridge需要自己管理
    private void initialize() {
        // Without a context there is no Activity or web view to build, so the bridge stays null
        // and callers skip the call.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null){
            return;
        }
            // The anonymous container reads mWXSDKInstance and the module cache live, so it
            // reflects their current state on each call.
            mWebViewJavascriptBridge = new ThanosFusionBridge(new HybridableContainer() {

                @Override
                public Activity getActivity() {
                    // The Weex context is cast to Activity, so it must be one whenever this is
                    // called.
                    return (Activity) mWXSDKInstance.getContext();
                }

                @Override
                public FusionWebView getWebView() {
                    Context context = mWXSDKInstance.getContext();
                    // Each call builds a new FusionWebView from the Weex context; the bridge
                    // constructor calls it once and keeps the result.
                    return new FusionWebView(context);//暂时创建一个对象，执行正常功能
                }

                @Override
                public Object getExportModuleInstance(Class moduleClass) {
                    Object object = cachedModuleInstance.get(moduleClass);
                    if (null == object) {
                        try {
                            // Modules need a public constructor taking a HybridableContainer, and
                            // this container is the argument.
                            Constructor constructor = moduleClass.getConstructor(HybridableContainer.class);
                            object = constructor.newInstance(this);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        // On any reflection failure the object stays null and nothing is cached,
                        // so the next request tries again and null is returned.
                        if (object != null) {
                            cachedModuleInstance.put(moduleClass, object);
                        }
                    }
                    return object;
                }

                @Override
                public UpdateUIHandler getUpdateUIHandler() {
                    // Each call returns a new handler whose updateUI does nothing, so UI update
                    // requests are ignored.
                    return new UpdateUIHandler() {

                        @Override
                        public void updateUI(String actionName, Object... params) {

                        }
                    };
                }
            });
    }

    /**
     * 把所有参数依次放入一个JSONArray
     */
    private JSONArray generateParams(Object... params) {
        JSONArray paramArray = new JSONArray();
        // Null or zero arguments produce an empty array. Otherwise the order of arguments is kept.
        if (params != null && params.length > 0) {
            for (Object obj : params) {
                paramArray.put(obj);
            }
        }
        return paramArray;
    }

    /**
     * 供外界使用
     *
     * @param moduleClass
     * @return
     */
    public Object getFusionModule(Class moduleClass) {
        // Returns null before the bridge exists; otherwise the lookup goes through the bridge's
        // web view.
        return mWebViewJavascriptBridge != null ? mWebViewJavascriptBridge.getFusionWebView().getExportModuleInstance
                (moduleClass) : null;
    }
}
