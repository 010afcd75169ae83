/*
 * Holds a single process-wide instance that wires the Thanos Weex runtime together. The
 * constructor pulls a ThanosContext from the service loader and builds the logger, bundle cache
 * and download preferences from it. init() then starts the Weex engine through ThanosWXEngine,
 * registers built-in and host-supplied modules and components, installs a tracking hook for click
 * and appear events, and starts a forced bundle pull. The nested Config, request-factory and title
 * types are the hooks a host app fills in to customise networking, images, update requests and the
 * title bar.
 */
package com.didi.thanos.weex.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
import com.didi.thanos.weex.extend.adapter.IThanosImgLoaderAdapter;
import com.didi.thanos.weex.extend.module.NavigatorModule;
import com.didi.thanos.weex.extend.module.ThanosPickerModule;
import com.didi.thanos.weex.util.LogUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.taobao.gcanvas.bridges.weex.GCanvasWeexModule;
import com.taobao.gcanvas.bridges.weex.WXGCanvasWeexComponent;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ThanosManager {
    /**
     * Set only at the end of init(), so a run that throws before then leaves it false, and a later
     * init() runs every step again.
     */
    private boolean mInit = false;
    private ThanosContext mThanosContext;
    private Application mContext;
    private CacheManager mCacheManager;
    private RequestOptionsFactory mRequestFactory;
    private PullManager mPullManager;

    private ThanosManager() {
        // The service loader supplies the host's ThanosContext, and every other field here is
        // derived from it, so it must be loaded first.
        mThanosContext = ServiceLoader.load(ThanosContext.class).get();

        // Logging is set up before anything else so that later setup steps can log through
        // LogUtil.
        LogUtil.init(mThanosContext.getLogger());

        mContext = mThanosContext.getAppContext();
        mCacheManager = new CacheManager(mContext);
        mRequestFactory = new DefaultRequestFactory();

        // Gives the download preferences helper the application context before any pull can use
        // it.
        ModuleDownloadSP.initContext(mContext);

    }

    private static ThanosManager mInstance;
    /**
     * Dedicated lock object that guards the lazy creation in getInstance.
     */
    private static final Object mLock = new Object();

    /**
     * Creates the instance on the first call while holding mLock, so concurrent first callers
     * still share one object; each later call just returns it.
     */
    public static ThanosManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new ThanosManager();
            }
            return mInstance;
        }
    }

    public String getBundle(String bundleName, String bundleUrl) {
        return mCacheManager.getBundle(bundleName, bundleUrl);
    }

    public void clearBundleCache() {
        mCacheManager.clearCache();
    }

    public ThanosContext getThanosContext() {
        return mThanosContext;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns at once once it has completed. The steps run in this order: engine start, module and
     * component registration, event hook, then forceUpdate, and the flag is set last.
     */
    public void init() {
        if (mInit) {
            return;
        }
        // Runs before the engine starts, so the optional debug tools are in place for it.
        initDebugTools(mContext);

        // ThanosWXEngine returns at once if the JS framework is already initialised.
        ThanosWXEngine.initSDKEngine(mThanosContext.getAppContext(), mThanosContext.getThanosConfig(), mThanosContext.getOptions());


        //注册模块与组件
        registerModules();
        registerComponents();

        // Every fired event is forwarded to the JS module Bridge method trackEvent as a
        // one-element array. For click, the event id and params come from dataClickLog and
        // dataClickAttribute; for appear, they come from dataExposeLog and dataExposeAttribute.
        // Any other type sends an empty object.
        WXSDKEngine.setOnFireEventListener((instanceId, ref, type, attributes) -> {
            JSONObject jsonObject = new JSONObject();
            if ("click".equals(type)) {
                jsonObject.put("eventId", attributes.get("dataClickLog"));
                // The attribute is cast to String and parsed as a JSON object, so a non-String
                // value fails the cast.
                jsonObject.put("params", JSON.parseObject((String) attributes.get("dataClickAttribute")));
            } else if ("appear".equals(type)) {
                jsonObject.put("eventId", attributes.get("dataExposeLog"));
                jsonObject.put("params", JSON.parseObject((String) attributes.get("dataExposeAttribute")));
            }
            JSONArray array = new JSONArray();
            array.add(jsonObject);
            WXBridgeManager.getInstance().callModuleMethod(instanceId, "Bridge", "trackEvent", array);
        });

        // Forces an update pull as the last setup step, creating the pull manager on first use.
        forceUpdate();

        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * The built-in gcanvas component is registered before the host's map. A WXException from any
     * registration ends the loop and leaves the remaining entries unregistered.
     */
    private void registerComponents() {
        try {
            Map<String, Class<? extends WXComponent>> components = mThanosContext.getComponents();
            WXSDKEngine.registerComponent("gcanvas", WXGCanvasWeexComponent.class);

            if (components != null) {
                for (Map.Entry<String, Class<? extends WXComponent>> entry : components.entrySet()) {
                    WXSDKEngine.registerComponent(entry.getKey(), entry.getValue());
                }
            }
        } catch (WXException e) {
            LogUtil.log("Register components error", e);
        }
    }

    /**
     * Registers the navigator, picker, gcanvas and BindingX modules before the host's. Because the
     * catch wraps everything, one failing registration skips every registration after it.
     */
    private void registerModules() {
        try {
            WXSDKEngine.registerModule("navigator", NavigatorModule.class);
            WXSDKEngine.registerModule("ThanosPicker", ThanosPickerModule.class);
            WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);

            BindingX.register();//动画相关module注册

            Map<String, Class<? extends WXModule>> modules = mThanosContext.getModules();
            if (modules != null) {
                for (Map.Entry<String, Class<? extends WXModule>> entry : modules.entrySet()) {
                    WXSDKEngine.registerModule(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.log("Register modules error", e);
        }
    }

    /**
     * Lets callers add a module outside init(); a WXException is logged, not thrown.
     */
    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        try {
            WXSDKEngine.registerModule(name, moduleClass);
        } catch (WXException e) {
            LogUtil.log("Register module error", e);
        }
    }

    /**
     * Works like registerModule but for components, and failures are only logged.
     */
    public static void registerComponent(String name, Class<? extends WXComponent> componentClass) {
        try {
            WXSDKEngine.registerComponent(name, componentClass);
        } catch (WXException e) {
            LogUtil.log("Register component error", e);
        }
    }

    /**
     * Listeners are held by ThanosBundleManager, not by this instance.
     */
    public void registerLoadListener(ILoadListener loadListener) {
        ThanosBundleManager.registerLoadListener(loadListener);
    }

    public void removeLoadListener(ILoadListener loadListener) {
        ThanosBundleManager.removeLoadListener(loadListener);
    }

    public RequestOptionsFactory getRequestFactory() {
        return mRequestFactory;
    }

    /**
     * Replacing the factory affects only later calls to getRequestFactory.
     */
    public void setRequestFactory(RequestOptionsFactory mRequestFactory) {
        this.mRequestFactory = mRequestFactory;
    }

    /**
     * Plain holder for an update request: the endpoint URL and its parameters.
     */
    public static class RequestOptions {
        public String url;
        public Map<String, String> params;
    }

    public interface RequestOptionsFactory {
        RequestOptions create();
    }


    /**
     * Default update request: the update host (the system property "thanos.update.host" names a
     * local replacement of it), with bundle_type set to "0".
     */
    public static class DefaultRequestFactory implements RequestOptionsFactory {
        @Override
        public RequestOptions create() {
            RequestOptions options = new RequestOptions();
            // The property lookup falls back to the built-in host, and the API path is appended
            // either way.
            options.url = System.getProperty("thanos.update.host", "https://bundle-update.example") + "/api/thanos/update";

            HashMap<String, String> params = new HashMap<>();
            // Each call returns a fresh map, so callers may change it without touching other
            // requests.
            params.put("bundle_type", "0");
            options.params = params;
            return options;
        }
    }

    /**
     * Loads the debug options class by name and calls its static init(Context). When that class is
     * absent or the call fails, the exception is swallowed and startup continues without it.
     */
    private void initDebugTools(Context context) {
        try {
            Class clazz = Class.forName("com.didi.thanos.debug.ThanosDevOptions");
            Method initMethod = clazz.getMethod("init", Context.class);
            initMethod.invoke(null, context);
        } catch (Exception ignore) {
        }
    }


    /**
     * Settings handed to ThanosWXEngine. A null http adapter is replaced there with
     * ThanosHttpAdapter, while the image adapter and InitConfig may stay null.
     */
    public static class Config {
        IThanosHttpAdapter httpAdapter;
        IThanosImgLoaderAdapter imgLoaderAdapter;
        InitConfig initConfig;

        public IThanosImgLoaderAdapter getImgLoaderAdapter() {
            return imgLoaderAdapter;
        }

        public IThanosHttpAdapter getHttpAdapter() {
            return httpAdapter;
        }

        public InitConfig getInitConfig() {
            return initConfig;
        }

        public static class Builder {
            IThanosHttpAdapter httpAdapter;
            IThanosImgLoaderAdapter imgLoaderAdapter;
            InitConfig initConfig;

            public Builder setImgLoaderAdapter(IThanosImgLoaderAdapter imgLoaderAdapter) {
                this.imgLoaderAdapter = imgLoaderAdapter;
                return this;
            }

            public Builder setHttpAdapter(IThanosHttpAdapter httpAdapter) {
                this.httpAdapter = httpAdapter;
                return this;
            }

            public Builder setInitConfig(InitConfig initConfig) {
                this.initConfig = initConfig;
                return this;
            }

            /**
             * Copies the three fields as they stand, so anything not set stays null.
             */
            public Config build() {
                Config config = new Config();
                config.imgLoaderAdapter = this.imgLoaderAdapter;
                config.httpAdapter = this.httpAdapter;
                config.initConfig = this.initConfig;
                return config;
            }
        }
    }


    /**
     * Callbacks a host title bar implements so pages can set or clear its left, right, title and
     * more areas; each receives the title view and a string parameter.
     */
    public interface TitleOperate {
        //右边导航栏
        void setNaviRight(View targetView, String param);

        //左侧导航栏
        void setNaviLeft(View targetView, String param);

        //标题
        void setNaviTitle(View targetView, String param);

        //更多
        void setNaviMore(View targetView, String param);

        void clearNaviRight(View targetView, String param);

        void clearNaviLeft(View targetView, String param);

        void clearNaviMore(View targetView, String param);

    }

    /**
     * Pairs a host title view with the TitleOperate that drives it.
     */
    public static class TitleWrapper {
        private View mTitle;
        private TitleOperate mOperate;

        private TitleWrapper() {
        }

        public TitleWrapper(View title, TitleOperate titleOperate) {
            this.mTitle = title;
            this.mOperate = titleOperate;
        }

        public View getTitle() {
            return mTitle;
        }

        public TitleOperate getOperate() {
            return mOperate;
        }
    }

    public interface TitleViewFactory {
        /**
         * 自定义title view对外暴露的接口
         *
         * @param activity
         */
        TitleWrapper createFactory(Activity activity);
    }

    /**
     * The PullManager and AppStateTracker are set up only on the first call, and every call,
     * including later ones, forces a new pull.
     */
    public void forceUpdate() {
        if (mPullManager == null) {
            mPullManager = new PullManager(mContext);
            AppStateTracker.initialize(mContext);
        }

        mPullManager.forceStartPull();
    }
}
