/*
 * Base class for bridge modules that need the activity, the richer HybridContainer contract,
 * routing of activity and permission results, and calls into other exported modules. The
 * constructor resolves a HybridContainer, then registers each request code the subclass declares
 * after offsetting it through RequestCodeGenerator. invoke finds the method exported under a
 * bridge tag by scanning every namespace of the JS bridge. It stores the method and its class in
 * static caches shared by all instances. It then calls the method reflectively on the module
 * instance held by the current web view.
 */
package com.garmetro.garvilix.hybrid.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.garvilix.ui.titlebar.CommonTitleBar;
import com.garmetro.garvilix.hybrid.framework.FusionTimeRecorder;
import com.garmetro.garvilix.hybrid.framework.PageTimeRecorder;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooser;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooserOpener;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooserParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class AbstractHybridModule extends BaseHybridModule {
    /**
     * Tag caches shared by every instance and thread, hence concurrent maps. They are only written
     * together in invoke, and the fast path needs both to hold the tag.
     */
    private static final Map<String, Method> EXPORTED_INTERFACES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> EXPORTED_MODULES = new ConcurrentHashMap<>();

    private final HybridContainer mHybridContainer;
    private final Activity mActivity;

    public AbstractHybridModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
        mHybridContainer = asHybridContainer(container);
        // These hooks run inside the superclass constructor, so a subclass override sees its own
        // fields still uninitialised. Each declared code is offset per module instance. For
        // example, base 150 with a masked hash of 291 registers as 441.
        if (getActivityRequestCodes() != null) {
            Iterator iterator = getActivityRequestCodes().iterator();
            while (iterator.hasNext()) {
                int requestCode = ((Integer) iterator.next()).intValue();
                mHybridContainer.registerRequestCode(RequestCodeGenerator.generateCode(this, requestCode), this, false);
            }
        }
        if (getPermissionRequestCodes() != null) {
            Iterator iterator2 = getPermissionRequestCodes().iterator();
            while (iterator2.hasNext()) {
                int requestCode = ((Integer) iterator2.next()).intValue();
                // Passing true marks these codes as permission requests, keeping them apart from
                // the activity-result codes registered above.
                mHybridContainer.registerRequestCode(RequestCodeGenerator.generateCode(this, requestCode), this, true);
            }
        }
    }

    /**
     * Null, the default, registers nothing; subclasses return the base codes they will use.
     */
    public List<Integer> getActivityRequestCodes() {
        return null;
    }

    public List<Integer> getPermissionRequestCodes() {
        return null;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public HybridContainer getHybridContainer() {
        return this.mHybridContainer;
    }

    /**
     * Fetches another exported module from the same web view, so modules can call each other
     * without holding references.
     */
    protected final <T extends BaseHybridModule> T require(Class<T> moduleClz) {
        return this.mHybridContainer.getWebView().getExportModuleInstance(moduleClz);
    }

    /**
     * Returns null when no namespace exports the tag or when the call fails. A method is accepted
     * only if its JsInterface annotation lists this exact tag. When several namespaces match, the
     * first one in the map's iteration order wins and is cached for good.
     */
    protected final Object invoke(String tag, JSONObject data, CallbackFunction callback) {
        Class<?> clz;
        Method method;
        if (EXPORTED_INTERFACES.containsKey(tag) && EXPORTED_MODULES.containsKey(tag)) {
            return invoke(EXPORTED_MODULES.get(tag), EXPORTED_INTERFACES.get(tag), data, callback);
        }
        for (Map.Entry<String, ExportNamespace> entry : WebViewJavascriptBridge.namespaceMap.entrySet()) {
            ExportNamespace exportNamespace = entry.getValue();
            Method m = exportNamespace.getTargetMethod(tag);
            if (m != null) {
                JsInterface jsInterface = m.getAnnotation(JsInterface.class);
                if (jsInterface != null && Arrays.asList(jsInterface.value()).contains(tag)) {
                    clz = exportNamespace.getExportClass();
                    method = m;
                    EXPORTED_INTERFACES.put(tag, method);
                    EXPORTED_MODULES.put(tag, clz);
                    return invoke(clz, method, data, callback);
                }
            }
        }
        return null;
    }

    /**
     * Arguments are chosen by parameter shape: none, JSONObject alone, CallbackFunction alone, or
     * JSONObject then CallbackFunction. Any other shape throws NoSuchMethodException. That
     * exception, any reflection failure and anything the target throws are all caught and return
     * null. A void target also yields null, so callers cannot tell success from failure by the
     * result.
     */
    protected final Object invoke(Class<?> moduleClz, Method methodTag, JSONObject data, CallbackFunction callback) {
        Object module = this.mHybridContainer.getWebView().getExportModuleInstance(moduleClz);
        Class<?>[] paramsClz = methodTag.getParameterTypes();
        try {
            if (paramsClz == null || paramsClz.length == 0) {
                return methodTag.invoke(module, new Object[0]);
            } else if (paramsClz.length == 1) {
                if (JSONObject.class.equals(paramsClz[0])) {
                    return methodTag.invoke(module, data);
                }
                if (CallbackFunction.class.equals(paramsClz[0])) {
                    return methodTag.invoke(module, callback);
                }
                throw new NoSuchMethodException(methodTag.toString());
            } else if (paramsClz.length != 2 || !JSONObject.class.equals(paramsClz[0]) || !CallbackFunction.class.equals(paramsClz[1])) {
                throw new NoSuchMethodException(methodTag.toString());
            } else {
                return methodTag.invoke(module, data, callback);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Empty hooks for subclasses. RequestCodeGenerator.getOriginCode with this module recovers the
     * base code from an offset code.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Resolution order: the container itself, then its activity, then its UI handler. Only if none
     * of these implements HybridContainer is a proxy built.
     */
    private static final HybridContainer asHybridContainer(HybridableContainer container) {
        if (container instanceof HybridContainer) {
            return (HybridContainer) container;
        }
        if (container.getActivity() instanceof HybridContainer) {
            return (HybridContainer) container.getActivity();
        }
        if (container.getUpdateUIHandler() instanceof HybridContainer) {
            return (HybridContainer) container.getUpdateUIHandler();
        }
        return new HybridContainerProxy(container);
    }

    /**
     * Fallback container. It delegates the four HybridableContainer getters and holds a
     * default-built HybridModel. It returns null for the title bar and both recorders, and ignores
     * every callback. Because registerRequestCode does nothing here, modules behind the proxy
     * never have their codes registered anywhere.
     */
    private static final class HybridContainerProxy implements FileChooserOpener, HybridContainer {
        final HybridableContainer mContainer;

        final HybridModel mModel;

        public HybridContainerProxy(HybridableContainer container) {
            this.mContainer = container;
            this.mModel = new HybridModel.Builder().build();
        }

        public Activity getActivity() {
            return this.mContainer.getActivity();
        }

        public FusionWebView getWebView() {
            return this.mContainer.getWebView();
        }

        public Object getExportModuleInstance(Class moduleClz) {
            return this.mContainer.getExportModuleInstance(moduleClz);
        }

        public UpdateUIHandler getUpdateUIHandler() {
            return this.mContainer.getUpdateUIHandler();
        }

        public CommonTitleBar getTitleBar() {
            return null;
        }

        public HybridModel getHybridModel() {
            return this.mModel;
        }

        public PageTimeRecorder getPageTimeRecorder() {
            return null;
        }

        public FusionTimeRecorder getFusionTimeRecorder() {
            return null;
        }

        /**
         * A new FileChooser is built on each call, with this proxy as its opener, and the proxy's
         * openFileChooser does nothing.
         */
        public FileChooser getFileChooser() {
            return new FileChooser(getWebView(), this);
        }

        public void onReceivedTitle(String title) {
        }

        public void onReceiveError(String currentUrl, int errorCode, String description) {
        }

        public boolean shouldOverrideUrlLoading(String url) {
            return false;
        }

        public void setResultOk() {
        }

        public void finish(Intent result) {
        }

        public void onRequestSetTitle(String newTitle) {
        }

        public void dispose() {
        }

        public void onPageStart(String url) {
        }

        public void onPageFinished(String url) {
        }

        public void setOnBackPressListener(HybridContainer.OnBackPressListener listener) {
        }

        public void confirmGoBack(JSONObject param) {
        }

        @Override // com.garmetro.garvilix.hybrid.module.filechooser.FileChooserOpener
        public void openFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        }

        @Override // com.garmetro.garvilix.hybrid.module.HybridContainer
        public void registerRequestCode(int requestCode, AbstractHybridModule module, boolean isPermission) {
        }
    }
}
