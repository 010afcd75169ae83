/*
 * Exposes native features to Weex JS as a Bridge module by delegating to hybrid modules: sharing
 * goes to ShareModule, user and location info to InfoModule, and URL opening to RouteUtil. It also
 * acts as a HybridableContainer so those modules can be built with it as their container, and each
 * JS callback is wrapped in CallbackWrapper so their results reach JS. Delegate modules are
 * created lazily and cached per class.
 */
package com.garmetro.charge.thanos.module;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.thanos.cf.RouteUtil;
import com.didi.thanos.weex.extend.module.BridgeModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.garmetro.charge.hybrid.InfoModule;
import com.garmetro.charge.share.ShareModule;
import com.garmetro.charge.thanos.CallbackWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OilBridgeModule extends BridgeModule implements HybridableContainer {
    private HashMap<Class, BaseHybridModule> mModuleMaps = new HashMap<>(40);

    /**
     * Returns the cached instance for the class, or reflectively calls its constructor taking a
     * container; a failed construction is swallowed, nothing is cached and null comes back, so the
     * next call tries again. Synchronized so concurrent calls cannot build two instances of one
     * class.
     */
    private synchronized <T extends BaseHybridModule> T require(Class<T> clazz) {
        T t = (T) mModuleMaps.get(clazz);
        if (t == null) {
            try {
                t = clazz.getConstructor(HybridableContainer.class).newInstance(this);
            } catch (Throwable throwable) {
            }
            if (t != null) {
                mModuleMaps.put(clazz, t);
            }
        }
        return t;
    }

    @JSMethod
    @Override
    public void initEntrance(String param, JSCallback jsCallback) {
        // Malformed JSON in param is only printed, and the callback is then never invoked.
        try {
            require(ShareModule.class).initEntrance(new JSONObject(param), new CallbackWrapper(jsCallback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    @Override
    public void shareSlideUp(JSCallback jsCallback) {
        require(ShareModule.class).invokeEntrance(new JSONObject(), new CallbackWrapper(jsCallback));
    }

    @JSMethod
    @Override
    public void getUserInfo(JSCallback jsCallback) {
        require(InfoModule.class).getUserInfo(new JSONObject(), new CallbackWrapper(jsCallback));
    }

    @JSMethod
    @Override
    public void getLocationInfo(JSCallback jsCallback) {
        require(InfoModule.class).getLocationInfo(new JSONObject(), new CallbackWrapper(jsCallback));
    }

    @JSMethod
    @Override
    public void launchNav(String param, JSCallback jsCallback) {

    }

    @JSMethod
    @Override
    public void openWebViewURL(String param, JSCallback jsCallback) {
        // Web view URLs take the same route as any other URL.
        openURL(param, jsCallback);
    }

    @JSMethod
    @Override
    public void openURL(String param, JSCallback jsCallback) {
        // The JS callback is not invoked on this path.
        RouteUtil.jump(this.getContext(), param);
    }

    @Override
    public Activity getActivity() {
        // The cast requires the module's context to be an Activity.
        return (Activity) getContext();
    }

    @Override
    public FusionWebView getWebView() {
        // Delegate modules asking this container for a web view, UI handler or exported module get
        // null.
        return null;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return null;
    }

    @Override
    public Object getExportModuleInstance(Class aClass) {
        return null;
    }
}
