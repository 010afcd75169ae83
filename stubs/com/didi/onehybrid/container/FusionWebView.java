/*
 * Stand-in for the Fusion engine's WebView: installs the JS bridge (window.__fusion_bridge__) and
 * keeps one instance per exported module class, made with the hosting container (the activity
 * when it is one, else a container attached to the activity, else the view itself).
 */
package com.didi.onehybrid.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView implements HybridableContainer {

    public static final String BRIDGE_NAME = "__fusion_bridge__";

    private final Map<Class<?>, Object> mModules = new HashMap<>();
    private final WebViewJavascriptBridge mBridge;
    private HybridableContainer mContainer;
    private final com.didi.onehybrid.devmode.FusionRuntimeInfo mRuntimeInfo = new com.didi.onehybrid.devmode.FusionRuntimeInfo();

    /** Containers that are not contexts, by the activity they host their pages in. */
    private static final Map<Context, HybridableContainer> sAttached = new java.util.WeakHashMap<>();

    /** Makes the container's activity the home of that container: its web views make modules with it. */
    public static synchronized FusionWebView attach(HybridableContainer container) {
        sAttached.put(container.getActivity(), container);
        return container.getWebView();
    }

    public FusionWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public FusionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public FusionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public HybridableContainer getContainer() {
        if (mContainer == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof HybridableContainer)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            synchronized (FusionWebView.class) {
                mContainer = context instanceof HybridableContainer ? (HybridableContainer) context
                        : sAttached.containsKey(getContext()) ? sAttached.get(getContext()) : this;
            }
        }
        return mContainer;
    }

    /** The page's instance of a module class, made on first use with the container. */
    @Override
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

    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        HybridableContainer container = getContainer();
        return container != this ? container.getUpdateUIHandler() : null;
    }

    /** The stand-in draws no loading bar. */
    public void setNeedShowProgressBar(boolean show) {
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
