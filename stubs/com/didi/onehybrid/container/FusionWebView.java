/*
 * Stand-in for the Fusion engine's WebView: installs the JS bridge (window.__fusion_bridge__) and
 * keeps one instance per exported module class, made with the hosting container.
 */
package com.didi.onehybrid.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView {

    public static final String BRIDGE_NAME = "__fusion_bridge__";

    private final Map<Class<?>, Object> mModules = new HashMap<>();
    private final WebViewJavascriptBridge mBridge;
    private HybridableContainer mContainer;
    private final com.didi.onehybrid.devmode.FusionRuntimeInfo mRuntimeInfo = new com.didi.onehybrid.devmode.FusionRuntimeInfo();

    public FusionWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        mBridge = new WebViewJavascriptBridge(this);
        addJavascriptInterface(mBridge, BRIDGE_NAME);
    }

    public static void setDataDirectorySuffix(String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }

    public WebViewJavascriptBridge getJavascriptBridge() {
        return mBridge;
    }

    public com.didi.onehybrid.devmode.FusionRuntimeInfo getFusionRuntimeInfo() {
        return mRuntimeInfo;
    }

    /** The activity of the hosting container (null when none). */
    public android.app.Activity getActivity() {
        HybridableContainer container = getContainer();
        return container == null ? null : container.getActivity();
    }

    public HybridableContainer getContainer() {
        if (mContainer == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof HybridableContainer)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof HybridableContainer) {
                mContainer = (HybridableContainer) context;
            }
        }
        return mContainer;
    }

    public void setContainer(HybridableContainer container) {
        mContainer = container;
    }

    /** The page's instance of a module class, made on first use with the container. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getExportModuleInstance(Class<T> moduleClass) {
        Object module = mModules.get(moduleClass);
        if (module == null && moduleClass != null && BaseHybridModule.class.isAssignableFrom(moduleClass)) {
            try {
                module = moduleClass.getConstructor(HybridableContainer.class).newInstance(getContainer());
                mModules.put(moduleClass, module);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return (T) module;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestory() {
        mModules.clear();
        removeJavascriptInterface(BRIDGE_NAME);
    }
}
