/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();
    private static final Map<String, Object> sCustomOptions = new HashMap<>();
    private static OnFireEventListener sFireEventListener;

    /**
     * Marks the framework ready at once and sends the ready notice inside this call; in the Weex
     * SDK, JsFrameworkInit turns true only once its JS framework has loaded on another thread.
     */
    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().init(application, config);
        WXEnvironment.JsFrameworkInit = true;
        WXSDKManager.getInstance().notifyFrameworkReady();
    }

    /** Restarts the JS framework (a debug proxy change takes effect); with no JS engine here only its ready notice goes out again. */
    public static void reload() {
        WXEnvironment.JsFrameworkInit = true;
        WXSDKManager.getInstance().notifyFrameworkReady();
    }

    public static boolean isInitialized() {
        return WXEnvironment.JsFrameworkInit;
    }

    /**
     * A null name or class throws WXException here, and registerComponent does the same, where the
     * Weex SDK returns false.
     */
    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return sModules.get(name);
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return sComponents.get(type);
    }

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static Map<String, Object> getCustomOptions() {
        return sCustomOptions;
    }

    public static void setOnFireEventListener(OnFireEventListener listener) {
        sFireEventListener = listener;
    }

    static OnFireEventListener getOnFireEventListener() {
        return sFireEventListener;
    }

    public interface OnFireEventListener {
        void onFireEvent(String instanceId, String ref, String type, WXAttr attributes);
    }
}
