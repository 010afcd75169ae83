/*
 * Stand-in for the Mait bundle SDK (package com.didi.mait.sdk has no first-commit source): written from the app's callers.
 */
package com.didi.mait.sdk;

import android.content.Context;

import com.didi.mait.sdk.app.AppInstance;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the bundle SDK: one AppInstance per appId, made by install; every other call goes to
 * the instance of its appId.
 */
public class Mait {

    /** Sent as the user agent of trace events. */
    public static String UUID = "";

    private static Context sContext;

    private static final Map<String, AppInstance> APPS = new ConcurrentHashMap<>();

    public static Context getContext() {
        return sContext;
    }

    public static void install(Context context, String appId, String appVersion, String assetsDir) {
        install(context, appId, appVersion, assetsDir, null);
    }

    public static synchronized void install(Context context, String appId, String appVersion, String assetsDir,
                                            ExtConfig config) {
        sContext = context.getApplicationContext();
        AppInstance app = APPS.get(appId);
        if (app == null) {
            app = new AppInstance(sContext, appId, assetsDir, appVersion, config);
            APPS.put(appId, app);
        }
        app.install(appVersion, config);
    }

    private static AppInstance app(String appId, OnLoadListener listener) {
        AppInstance app = APPS.get(appId);
        if (app == null && listener != null) {
            listener.onLoadFailed(new IllegalStateException("mait app is not installed: " + appId));
        }
        return app;
    }

    public static void load(String appId, String url, OnLoadListener listener) {
        load(appId, url, false, listener);
    }

    public static void load(String appId, String url, boolean ignoreContent, OnLoadListener listener) {
        AppInstance app = app(appId, listener);
        if (app != null) {
            app.load(url, ignoreContent, listener);
        }
    }

    public static void preview(Context context, String appId, String url, int hostType, boolean ignoreContent,
                               OnLoadListener listener) {
        sContext = context.getApplicationContext();
        AppInstance.preview(context, appId, url, hostType, ignoreContent, listener);
    }

    public static void peek(String appId, String appVersion, int env, int hostType, Callback<BundleConfig> callback) {
        AppInstance.peek(appId, appVersion, env, hostType, callback);
    }

    public static void apply(String appId, Callback<BundleConfig> callback) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.apply(callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public static AppInfo getAppInfo(String appId) {
        return getAppInfo(appId, null);
    }

    public static AppInfo getAppInfo(String appId, BundleConfig config) {
        AppInstance app = APPS.get(appId);
        return app == null ? null : app.getAppInfo(config);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName) {
        return getModuleInfo(appId, moduleName, null);
    }

    public static ModuleInfo getModuleInfo(String appId, String moduleName, BundleConfig config) {
        AppInstance app = APPS.get(appId);
        return app == null ? null : app.getModuleInfo(moduleName, config);
    }

    public static void asyncAppInfo(String appId, Callback<AppInfo> callback) {
        asyncAppInfo(appId, null, callback);
    }

    public static void asyncAppInfo(String appId, BundleConfig config, Callback<AppInfo> callback) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.asyncAppInfo(config, callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public static void asyncModuleInfo(String appId, String moduleName, Callback<ModuleInfo> callback) {
        asyncModuleInfo(appId, moduleName, null, callback);
    }

    public static void asyncModuleInfo(String appId, String moduleName, BundleConfig config,
                                       Callback<ModuleInfo> callback) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.asyncModuleInfo(moduleName, config, callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public static void moduleInstall(String appId, String moduleName, ModuleInstallCallback callback) {
        moduleInstall(appId, moduleName, null, callback);
    }

    public static void moduleInstall(String appId, String moduleName, BundleConfig config,
                                     ModuleInstallCallback callback) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.moduleInstall(moduleName, config, callback);
        } else if (callback != null) {
            callback.onFailed(com.didi.mait.sdk.installer.ModuleInstallTask.ErrorCode.PARAMS_INVALID);
        }
    }

    public static void moduleCancelInstall(String appId, String moduleName) {
        moduleCancelInstall(appId, moduleName, null);
    }

    public static void moduleCancelInstall(String appId, String moduleName, BundleConfig config) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.moduleCancelInstall(moduleName, config);
        }
    }

    public static void getModuleInstallState(String appId, String moduleName, Callback<Integer> callback) {
        getModuleInstallState(appId, moduleName, null, callback);
    }

    public static void getModuleInstallState(String appId, String moduleName, BundleConfig config,
                                             Callback<Integer> callback) {
        AppInstance app = APPS.get(appId);
        if (app != null) {
            app.getModuleInstallState(moduleName, config, callback);
        } else if (callback != null) {
            callback.onResult(1);
        }
    }

    /** How an app is installed: env 1 release / 2 test, hostType 1 Apollo config / 2-3 config file URL. */
    public static class ExtConfig {
        private int env = 1;
        private int installMode;
        private int hostType = 1;
        private boolean supportBreakPoint;
        private InstallCallback installCallback;
        private ICrashDetectStrategy crashDetectStrategy;
        private IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
        private EventTracker.Tracker eventTracker;

        public int getEnv() {
            return env;
        }

        public int getInstallMode() {
            return installMode;
        }

        public int getHostType() {
            return hostType;
        }

        public boolean isSupportBreakPoint() {
            return supportBreakPoint;
        }

        public InstallCallback getInstallCallback() {
            return installCallback;
        }

        public ICrashDetectStrategy getCrashDetectStrategy() {
            return crashDetectStrategy;
        }

        public IMandatoryUpgradeProcessor getMandatoryUpgradeProcessor() {
            return mandatoryUpgradeProcessor;
        }

        public EventTracker.Tracker getEventTracker() {
            return eventTracker;
        }

        /** Sets the env on a config already built (the cashier sets it last, see MaitUtil). */
        public ExtConfig setEnv(int env) {
            this.env = env;
            return this;
        }

        public ExtConfig builder() {
            return this;
        }

        public static class Builder extends ExtConfig {
            private final ExtConfig config = new ExtConfig();

            public Builder setEnv(int env) {
                config.env = env;
                return this;
            }

            public Builder setInstallMode(int installMode) {
                config.installMode = installMode;
                return this;
            }

            public Builder setHostType(int hostType) {
                config.hostType = hostType;
                return this;
            }

            public Builder setSupportBreakPoint(boolean supportBreakPoint) {
                config.supportBreakPoint = supportBreakPoint;
                return this;
            }

            public Builder setInstallCallback(InstallCallback callback) {
                config.installCallback = callback;
                return this;
            }

            public Builder setCrashDetectStrategy(ICrashDetectStrategy strategy) {
                config.crashDetectStrategy = strategy;
                return this;
            }

            public Builder setMandatoryUpgradeProcessor(IMandatoryUpgradeProcessor processor) {
                config.mandatoryUpgradeProcessor = processor;
                return this;
            }

            public Builder setEventTracker(EventTracker.Tracker tracker) {
                config.eventTracker = tracker;
                return this;
            }

            public ExtConfig builder() {
                return config;
            }
        }
    }
}
