/*
 * Connects a hybrid web page with native code in both directions. Native-to-page calls such as
 * sendMessageToH5 turn an object into JSON text with Gson and then into a JSONObject. They pass it
 * to the container's WebViewJavascriptBridge under EXPORT_NAME. Page-to-native calls arrive
 * through the @JsInterface methods, which all go to handleJsFunction. That method looks up a
 * JsFunction by name in mJsBaseFunctions, which the constructor and the enableJs* methods fill,
 * runs it, and answers through the callback. The volatile mJsBridgeEnabled flag controls both
 * directions. The nested generic base classes read their type arguments by reflection, so Gson can
 * convert the untyped JSON into typed requests and responses.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;

import com.didi.nav.driving.sdk.base.IGetter;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.sdk.map.web.components.MapWebPanelPresenter;
import com.didi.sdk.map.web.components.MapWebPoiPanelPresenter;
import com.didi.sdk.map.web.js.JsInterfaceCommonImpl;
import com.didi.sdk.map.web.js.JsInterfaceFunctionImpl;
import com.didi.sdk.map.web.js.JsInterfaceMapImpl;
import com.didi.sdk.map.web.js.JsInterfaceMessageImpl;
import com.didi.sdk.map.web.js.JsInterfacePanelImpl;
import com.didi.sdk.map.web.js.JsInterfacePoiImpl;
import com.didi.sdk.map.web.js.JsInterfaceTitleImpl;
import com.didi.sdk.map.web.model.RequestFunctionInfo;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.model.ResquestMessageInfo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图Web Module
 */
public class BaseMapWebModule extends BaseHybridModule {
    /**
     * Module name used for every native-to-page call made through the private varargs
     * invokeJSMethod.
     */
    public final static String EXPORT_NAME = "MapWebModule";
    private final static String TAG = "BaseMapWebModule";
    /**
     * One shared Gson instance serves all serialization in this class and its nested classes.
     */
    private final static Gson GSON = new Gson();

    /**
     * Each call reads this flag once into a local, so the check and its log line see the same
     * value even if another thread changes it.
     */
    private volatile boolean mJsBridgeEnabled = true;
    private WebViewJavascriptBridge mJavascriptBridge;
    private JsInterfaceMessageImpl mJsInterfaceMessageImpl;
    private JsInterfaceFunctionImpl mJsInterfaceFunctionImpl;
    /**
     * Maps each exposed function name to its handler. putAll overwrites entries with the same
     * name, so a later registration replaces an earlier one with that name.
     */
    private Map<String, JsFunction> mJsBaseFunctions = new ConcurrentHashMap<>();

    public BaseMapWebModule(HybridableContainer container) {
        super(container);
        // The bridge is read only once, here; if it is null, every later native-to-page call is
        // logged and dropped.
        mJavascriptBridge = container.getWebView().getJavascriptBridge();
        mJsInterfaceMessageImpl = new JsInterfaceMessageImpl();
        mJsInterfaceFunctionImpl = new JsInterfaceFunctionImpl();
        // Keeps references to both impls so handlers added later through addJsMessageHandler and
        // addJsFunctionHandler go into the same instances whose functions are already registered.
        addJsBaseFunction(mJsInterfaceMessageImpl.getImpls());
        addJsBaseFunction((mJsInterfaceFunctionImpl.getImpls()));
    }

    /**
     * Disabling stops outgoing calls silently, apart from a warning log. Incoming calls still get
     * a callback, but it carries the "JsBridge未启用" error.
     */
    public void setJsBridgeEnabled(boolean enabled) {
        MapWebLog.i(TAG, "setJsBridgeEnabled enabled=" + enabled);
        mJsBridgeEnabled = enabled;
    }

    // 增加默认Js函数
    public void enableJsCommonFunctions(Context context) {
        // Each enable call builds a new impl and merges its name map; calling the same enable
        // method twice leaves the newer impl's functions in place.
        addJsBaseFunction(new JsInterfaceCommonImpl(context).getImpls());
    }

    // 增加默认Js函数(标题)
    public void enableJsTitleFunctions(BaseTitleBar titleBar) {
        addJsBaseFunction(new JsInterfaceTitleImpl(titleBar).getImpls());
    }

    // 增加默认Js函数(地图)
    public void enableJsMapFunctions(IGetter<IMap> mapGetter, OnMapMarkerClickListener markerClickListener) {
        addJsBaseFunction(new JsInterfaceMapImpl(mapGetter, markerClickListener).getImpls());
    }

    // 增加默认Js函数(版面)
    public void enableJsPanelFunctions(MapWebPanelPresenter panelPresenter) {
        addJsBaseFunction(new JsInterfacePanelImpl(panelPresenter).getImpls());
    }

    // 增加默认Js函数(地点搜索)
    public void enableJsPoiFunctions(Context context, MapWebPoiPanelPresenter poiPanelPresenter) {
        addJsBaseFunction(new JsInterfacePoiImpl(context, poiPanelPresenter).getImpls());
    }

    /**
     * 发送消息
     * @param type
     * @param data
     */
    public void sendMessageToH5(int type, Object data) {
        // Wraps type and data in a ResquestMessageInfo and sends it as the page method
        // "sendMessageToH5"; it is subject to the same bridge and enabled checks.
        invokeJSMethod("sendMessageToH5", new ResquestMessageInfo(type, data));
    }

    /**
     * 增加js消息监听器
     */
    public void addJsMessageHandler(int type, JsMessageHandler<?, ?> messageHandler) {
        mJsInterfaceMessageImpl.addJsMessageHandler(type, messageHandler);
    }

    /**
     * 增加Js函数监听器
     */
    public void addJsFunctionHandler(int type, JsFunctionHandler<?, ?> functionHandler) {
        mJsInterfaceFunctionImpl.addJsFunctionHandler(type, functionHandler);
    }

    /**
     * Empties both handler tables and the whole function map. Afterwards every incoming page call
     * gets the "接口未实现" error until functions are registered again.
     */
    public void clear() {
        mJsInterfaceMessageImpl.clearJsMessageHandler();
        mJsInterfaceFunctionImpl.clearJsFunctionHandler();
        mJsBaseFunctions.clear();
    }

    /**
     * 调用Js函数
     * @param method    函数名
     */
    public void invokeJSMethod(String method) {
        invokeJSMethod(method, "");
    }

    /**
     * 调用Js函数
     * @param method    函数名
     * @param gsonObj   函数参数
     */
    public void invokeJSMethod(String method, Object gsonObj) {
        try {
            // Gson output must be a JSON object for the JSONObject constructor. For example,
            // gsonObj = 5 gives "5", which throws; the exception is caught, logged and nothing is
            // sent.
            invokeJSMethod(EXPORT_NAME, method, new JSONObject(GSON.toJson(gsonObj)));
        } catch (Exception e) {
            MapWebLog.e(TAG, "invokeJSMethod fail method=" + method + " gsonObj=" + gsonObj);
        }
    }

    // 调用Js函数
    private void invokeJSMethod(String method, String jsonParams) {
        try {
            invokeJSMethod(EXPORT_NAME, method, new JSONObject(jsonParams));
        } catch (Exception e) {
            MapWebLog.e(TAG, "invokeJSMethod fail method=" + method + " jsonParams=" + jsonParams);
        }
    }

    /**
     * Last step of every outgoing call: it checks the bridge and the flag, logs, and forwards the
     * arguments unchanged.
     */
    private void invokeJSMethod(String moduleName, String methodName, Object... args) {
        WebViewJavascriptBridge bridge = mJavascriptBridge;
        boolean enabled = mJsBridgeEnabled;
        // Used only for logging; when no argument is given, String.valueOf(null) yields "null".
        String param0 = String.valueOf((args != null && args.length > 0) ? args[0] : null);

        if (bridge == null) {
            MapWebLog.e(TAG, "invokeJSMethod fail bridge=null module=" + moduleName + " method=" + methodName + " params=" + param0);
            return;
        }

        if (!enabled) {
            MapWebLog.w(TAG, "invokeJSMethod fail enabled=false module=" + moduleName + " method=" + methodName + " params=" + param0);
            return;
        }

        MapWebLog.i(TAG, "invokeJSMethod module=" + moduleName + " method=" + methodName + " params=" + param0);
        bridge.invokeJSMethod(moduleName, methodName, args);
    }

    @JsInterface("sendMessageToNative")
    public void sendMessageToNative(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("sendMessageToNative", jsonObject, callbackFunction);
    }

    @JsInterface("invokeNativeFunction")
    public void invokeNativeFunction(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("invokeNativeFunction", jsonObject, callbackFunction);
    }

    @JsInterface("closePage")
    public void closePage(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("closePage", jsonObject, callbackFunction);
    }

    @JsInterface("setTitleStyle")
    public void setTitleStyle(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("setTitleStyle", jsonObject, callbackFunction);
    }

    @JsInterface("addMarker")
    public void addMarker(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("addMarker", jsonObject, callbackFunction);
    }

    @JsInterface("removeMarker")
    public void removeMarker(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("removeMarker", jsonObject, callbackFunction);
    }

    @JsInterface("updateMarker")
    public void updateMarker(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("updateMarker", jsonObject, callbackFunction);
    }

    @JsInterface("setCurrentPoiInfo")
    public void setCurrentPoiInfo(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("setCurrentPoiInfo", jsonObject, callbackFunction);
    }

    @JsInterface("initPanelLayoutParams")
    public void initPanelLayoutParams(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("initPanelLayoutParams", jsonObject, callbackFunction);
    }

    @JsInterface("updatePanelLayoutParams")
    public void updatePanelLayoutParams(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("updatePanelLayoutParams", jsonObject, callbackFunction);
    }

    @JsInterface("switchPanelBottomActionBar")
    public void switchPanelBottomActionBar(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("switchPanelBottomActionBar", jsonObject, callbackFunction);
    }

    @JsInterface("openH5Page")
    public void openH5Page(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("openH5Page", jsonObject, callbackFunction);
    }

    @JsInterface("callPhone")
    public void callPhone(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("callPhone", jsonObject, callbackFunction);
    }

    @JsInterface("showToast")
    public void showToast(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("showToast", jsonObject, callbackFunction);
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("requestLogin", jsonObject, callbackFunction);
    }

    @JsInterface("writeLog")
    public void writeLog(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("writeLog", jsonObject, callbackFunction);
    }

    @JsInterface("trackOmegaEvent")
    public void trackOmegaEvent(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("trackOmegaEvent", jsonObject, callbackFunction);
    }

    @JsInterface("showSharePanel")
    public void showSharePanel(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("showSharePanel", jsonObject, callbackFunction);
    }

    @JsInterface("addPolygon")
    public void addPolygon(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("addPolygon", jsonObject, callbackFunction);
    }

    @JsInterface("removePolygon")
    public void removePolygon(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("removePolygon", jsonObject, callbackFunction);
    }

    @JsInterface("openNativePage")
    public void openNativePage(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("openNativePage", jsonObject, callbackFunction);
    }

    @JsInterface("locationServicesEnabled")
    public void locationServicesEnabled(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("locationServicesEnabled", jsonObject, callbackFunction);
    }

    /**
     * The lookup key is the annotation value "locationAuthorizationEnabled", not the Java method
     * name.
     */
    @JsInterface("locationAuthorizationEnabled")
    public void locationPermissionEnabled(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("locationAuthorizationEnabled", jsonObject, callbackFunction);
    }

    @JsInterface("jumpToSystemSetting")
    public void jumpToSystemSetting(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("jumpToSystemSetting", jsonObject, callbackFunction);
    }

    @JsInterface("jumpToCurrentAppSetting")
    public void jumpToCurrentAppSetting(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("jumpToCurrentAppSetting", jsonObject, callbackFunction);
    }

    /**
     * The lookup key is "locationFullAccuracyEnabled", taken from the annotation; the differing
     * case of the Java method name has no effect.
     */
    @JsInterface("locationFullAccuracyEnabled")
    public void locationFullaccuracyEnabled(JSONObject jsonObject, CallbackFunction callbackFunction) {
        handleJsFunction("locationFullAccuracyEnabled", jsonObject, callbackFunction);
    }

    /**
     * A null map from getImpls is ignored rather than clearing anything.
     */
    private void addJsBaseFunction(Map<String, JsFunction> jsFunctionMap) {
        if (jsFunctionMap != null) {
            mJsBaseFunctions.putAll(jsFunctionMap);
        }
    }

    private JsFunction getJsBaseFunction(String name) {
        return mJsBaseFunctions.get(name);
    }

    /**
     * The lookup happens before the enabled check, so an unregistered name reports "接口未实现" even
     * while the bridge is disabled. Every path ends in notifyJsFunctionCallback.
     */
    private void handleJsFunction(String functionName, JSONObject params, CallbackFunction function) {
        boolean enabled = mJsBridgeEnabled;
        JsFunction jsFunction = getJsBaseFunction(functionName);
        if (jsFunction == null) {
            MapWebLog.e(TAG, "handleJsFunction fail function=null name=" + functionName + " params=" + params);
            notifyJsFunctionCallback(functionName, params, function, ResponseInfo.buildInvokeError("接口未实现"));
            return;
        }

        if (!enabled) {
            MapWebLog.w(TAG, "handleJsFunction fail enabled=false name=" + functionName + " params=" + params);
            notifyJsFunctionCallback(functionName, params, function, ResponseInfo.buildInvokeError("JsBridge未启用"));
            return;
        }

        // execute catches its own parsing and handler exceptions and returns an error JSONObject
        // instead, so control always reaches the callback below.
        JSONObject result = jsFunction.execute(params);
        // writeLog and trackOmegaEvent are left out of the info log; every other name logs its
        // params and result.
        switch (functionName) {
            case "writeLog":
            case "trackOmegaEvent":
                break;

            default:
                MapWebLog.i(TAG, "handleJsFunction name=" + functionName + " params=" + params + " result=" + result);
                break;
        }

        notifyJsFunctionCallback(functionName, params, function, result);
    }

    /**
     * Used for the error paths. The ResponseInfo is serialized by its runtime class and then
     * parsed; a JSONException is only logged, and the page's callback is then not called.
     */
    private void notifyJsFunctionCallback(String functionName, JSONObject params, CallbackFunction function, Object gsonObj) {
        try {
            notifyJsFunctionCallback(functionName, params, function, new JSONObject(GSON.toJson(gsonObj, gsonObj.getClass())));
        } catch (JSONException e) {
            MapWebLog.e(TAG, "handleJsFunction name=" + functionName + " params=" + params + " result=" + gsonObj + " e=" + e.getMessage());
        }
    }

    private void notifyJsFunctionCallback(String functionName, JSONObject params, CallbackFunction function, JSONObject result) {
        if (function != null) {
            // A null result is replaced by an empty JSONObject, so the callback never receives
            // null.
            function.onCallBack(result != null ? result : new JSONObject());
        } else {
            MapWebLog.e(TAG, "handleJsFunction name=" + functionName + " params=" + params + " result=" + result + " callback=null");
        }
    }

    /**
     * Js函数基类
     */
    abstract static class BaseJsFunction {
        /**
         * The constructor fills both types from the immediate generic superclass. For example,
         * class A extends JsFunction<Req, Resp> gives mRequestType = Req and mResponseType = Resp.
         * When the argument list does not have exactly two entries, both stay null.
         */
        Type mRequestType;
        Type mResponseType;

        BaseJsFunction() {
            Type tempType = getClass().getGenericSuperclass();
            if (tempType != null) {
                ParameterizedType parameterizedType = (ParameterizedType) tempType;
                Type[] types = parameterizedType.getActualTypeArguments();
                if (types != null && types.length == 2) {
                    mRequestType = types[0];
                    mResponseType = types[1];
                }
            }

            // Failure is only logged; the object is still built, and every later call returns the
            // "invalid type" error instead.
            if (mRequestType == null || mResponseType == null) {
                MapWebLog.e(TAG, "AbsJsFunction initialize fail class=" + getClass());
            }
        }
    }

    /**
     * Js函数
     */
    public static abstract class JsFunction<Params, Result> extends BaseJsFunction {

        /**
         * Typed hook that subclasses implement; returning null is reported to the page as
         * "JsFunction response=null".
         */
        protected abstract Result execute(Params params);

        /**
         * Deserializes the whole args object into mRequestType, runs the typed execute, and
         * serializes a non-null result with mResponseType. The result must serialize to a JSON
         * object; otherwise the JSONException is caught and returned as an error.
         */
        JSONObject execute(JSONObject args) {
            if (mRequestType == null || mResponseType == null) {
                return ResponseInfo.buildInvokeError("JsFunction invalid type=" + mRequestType + "/" + mResponseType).toJSONObject();
            }

            try {
                Result data = execute((Params) GSON.fromJson(args.toString(), mRequestType));
                if (data != null) {
                    return new JSONObject(GSON.toJson(data, mResponseType));
                } else {
                    return ResponseInfo.buildInvokeError("JsFunction response=null").toJSONObject();
                }
            } catch (Exception e) {
                MapWebLog.e(TAG, "JsFunction execute fail e=" + e.getMessage());
                return ResponseInfo.buildInvokeError("JsFunction e=" + e.getMessage()).toJSONObject();
            }
        }
    }

    /**
     * Js消息监听及处理器
     */
    public static abstract class JsMessageHandler<RequestData, ResponseData> extends BaseJsFunction {

        protected abstract ResponseData handleMessage(int type, RequestData requestData);

        /**
         * Converts the untyped info.data by writing it to JSON and reading it back as
         * mRequestType, for example a parsed map becoming the handler's request class. A non-null
         * answer is wrapped with buildDataSucc. Being final, every subclass keeps this conversion
         * and error wrapping.
         */
        public final ResponseInfo dispatch(ResquestMessageInfo info) {
            if (mRequestType != null && mResponseType != null) {
                try {
                    ResponseData responseData = handleMessage(info.type, GSON.fromJson(GSON.toJson(info.data), mRequestType));
                    if (responseData != null) {
                        return ResponseInfo.buildDataSucc(responseData);
                    } else {
                        return ResponseInfo.buildInvokeError("JsMessageHandler response=null");
                    }
                } catch (Exception e) {
                    MapWebLog.e(TAG, "JsMessageHandler dispatch fail e=" + e.getMessage());
                    return ResponseInfo.buildInvokeError("JsMessageHandler e=" + e.getMessage());
                }
            }
            return ResponseInfo.buildInvokeError("JsMessageHandler invalid type=" + mRequestType + "/" + mResponseType);
        }
    }

    /**
     * Js函数监听及处理器
     */
    public static abstract class JsFunctionHandler<RequestData, ResponseData> extends BaseJsFunction {

        // 抽象方法：请求方法处理
        protected abstract ResponseData invokeFunction(int type, RequestData requestData);

        // 公开函数：接口调度
        public final ResponseInfo dispatch(RequestFunctionInfo info) {
            // Same conversion and wrapping as JsMessageHandler.dispatch, applied to info.data and
            // info.type of a RequestFunctionInfo. Null answers, exceptions and unresolved types
            // each become an invoke error rather than throwing.
            if (mRequestType != null && mResponseType != null) {
                try {
                    RequestData requestData = GSON.fromJson(GSON.toJson(info.data), mRequestType);
                    ResponseData responseData = invokeFunction(info.type, requestData);
                    if (responseData != null) {
                        return ResponseInfo.buildDataSucc(responseData);
                    } else {
                        return ResponseInfo.buildInvokeError("JsFunctionHandler response=null");
                    }
                } catch (Exception e) {
                    MapWebLog.e(TAG, "JsFunctionHandler dispatch fail e=" + e.getMessage());
                    return ResponseInfo.buildInvokeError("JsFunctionHandler e=" + e.getMessage());
                }
            }
            return ResponseInfo.buildInvokeError("JsFunctionHandler invalid type=" + mRequestType + "/" + mResponseType);
        }
    }
}
