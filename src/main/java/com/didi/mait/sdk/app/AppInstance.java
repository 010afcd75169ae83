/*
 * Manages one bundle-delivered app. It installs the bundle configuration locally and then, unless
 * the install mode is local only, from the remote side, and it tracks which configuration is
 * current. It serves load, app-info and module requests against that configuration. install queues
 * each request and runs them one at a time, and each one ends by dispatching the next. Loads that
 * arrive before a usable configuration exists are queued and released by the install callbacks,
 * and loadState then decides whether a later remote configuration may still replace the current
 * one. Install and load decisions are serialized on a static lock, while the load queue uses the
 * instance monitor.
 */
package com.didi.mait.sdk.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.DefaultCrashDetectStrategy;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.BundleConfigHelper;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.LocalInstaller;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallManager;
import com.didi.mait.sdk.installer.ModuleInstallTask;
import com.didi.mait.sdk.installer.RemoteInstaller;
import com.didi.mait.sdk.loader.Loader;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用实例
 */
public class AppInstance implements IApp {

    private static final String TAG = "AppInstance";

    /**
     * Static, so every AppInstance in the process serializes its install and load decisions on
     * this same lock.
     */
    private static final Object LOCKER = new Object();

    private String appId;
    private String appDir;
    /**
     * The constructor's bindConfig sets this before appDir is built, so the environment from the
     * config chooses the install directory.
     */
    private int env = 1;
    private String appVersion;
    private volatile AppInfo appInfo;
    /**
     * 1 means local install only, so an install counts as finished once the local step completes.
     * 2 makes loads wait while install is unfinished even when a configuration exists. Any other
     * value runs a local step and then a remote step.
     */
    private int installMode = 0;
    private int hostType = 1;
    private String assetsDir;
    /**
     * 构造时读取的本地配置
     */
    private volatile BundleConfig lastConfig;
    /**
     * 当前生效版本
     */
    private volatile BundleConfig curConfig;
    /**
     * Moves from IDLE to LOCAL_INSTALL_STARTED and LOCAL_INSTALL_COMPLETED, and outside local-only
     * mode on to REMOTE_INSTALL_STARTED and REMOTE_INSTALL_COMPLETED. The initial IDLE counts as
     * finished, so a load before any install goes straight to Loader.
     */
    private volatile int installState = State.IDLE;
    /**
     * Set to LOAD_STARTED whenever a load is sent to Loader and back to IDLE when a load is
     * queued. Once it is started, a later remote result no longer replaces curConfig.
     */
    private volatile int loadState = State.IDLE;

    private boolean isSupportBreakPoint;
    /**
     * Taken from the crash detection strategy on each bindConfig and cleared after a remote
     * install completes. While it is true, loads wait for install to finish and the local step
     * does not release queued loads.
     */
    private boolean isLastAppCrash;
    private InstallCallback installCallback;
    /**
     * 是否已经 clear modules
     */
    private boolean clearedModules;
    private Context context;
    private ICrashDetectStrategy strategy;
    private IMandatoryUpgradeProcessor processor;

    /**
     * 上一次安装结束后，再依次执行 installTask
     */
    private final List<Runnable> installTasks = new ArrayList<>();
    /**
     * Guarded by the instance monitor through addLoadTask and dispatchLoadTasks, not by LOCKER.
     */
    private List<LoadTask> loadTasks = new ArrayList<>();

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppDir() {
        return appDir;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getAssetsDir() {
        return assetsDir;
    }

    @Override
    public BundleConfig getLastConfig() {
        return lastConfig;
    }

    @Override
    public BundleConfig getCurConfig() {
        return curConfig;
    }

    @Override
    public boolean isLastAppCrash() {
        return isLastAppCrash;
    }

    @Override
    public int getEnv() {
        return env;
    }

    @Override
    public int getHostType() {
        return hostType;
    }

    /**
     * 是否支持断点下载
     */
    @Override
    public boolean isSupportBreakPoint() {
        return isSupportBreakPoint;
    }

    /**
     * Order matters here. appId must be set before bindConfig registers the event tracker under
     * it, and bindConfig must run before getAppDir so the env from the config is used. lastConfig
     * is assigned only here, from whatever configuration is already on disk.
     */
    public AppInstance(Context context, String appId, String assetsDir, String appVersion, Mait.ExtConfig config) {
        this.context = context;
        this.appId = appId;
        bindConfig(appVersion, config);
        appDir = BundleUtil.getAppDir(context, appId, env);
        this.assetsDir = AssetsUtil.toSafeAssetsDir(assetsDir);
        lastConfig = BundleUtil.getLocalBundleConfig(appDir);
    }

    /**
     * 安装，可传入插件配置信息
     */
    public void install(String appVersion, Mait.ExtConfig config) {
        // Each call appends a runnable whose completion callback calls dispatchInstall again. An
        // install requested while another is running therefore starts only after the running one
        // reports its result.
        synchronized (LOCKER) {
            installTasks.add(() -> innerInstall(appVersion, config, config1 -> dispatchInstall()));
            dispatchInstall();
        }
    }

    private void dispatchInstall() {
        synchronized (LOCKER) {
            // An install counts as finished when the state is idle or when the last step for the
            // mode has completed, so nothing new starts while one is mid-flight.
            if (!isInstallFinished()) {
                return;
            }
            if (installTasks.isEmpty()) {
                return;
            }
            // Only the head task runs here; the rest wait for the callback chain.
            Runnable runnable = installTasks.remove(0);
            runnable.run();
        }
    }

    private boolean isInstallFinished() {
        synchronized (LOCKER) {
            // Example: installMode 1 with state LOCAL_INSTALL_COMPLETED returns true. installMode
            // 0 with the same state returns false until the remote step reaches
            // REMOTE_INSTALL_COMPLETED.
            if (installMode == 1) {
                return installState == State.LOCAL_INSTALL_COMPLETED || installState == State.IDLE;
            } else {
                return installState == State.REMOTE_INSTALL_COMPLETED || installState == State.IDLE;
            }
        }
    }

    private void bindConfig(String appVersion, Mait.ExtConfig config) {
        this.appVersion = appVersion;
        // With a null config the previous env, mode, callbacks and processor stay in effect; only
        // appVersion is always replaced.
        if (config != null) {
            env = config.getEnv();
            installMode = config.getInstallMode();
            hostType = config.getHostType();
            isSupportBreakPoint = config.isSupportBreakPoint();
            installCallback = config.getInstallCallback();
            strategy = config.getCrashDetectStrategy();
            processor = config.getMandatoryUpgradeProcessor();
            EventTracker.addEventTracker(appId, config.getEventTracker());
        }
        // The strategy is created once and kept across later calls, but isLastCrashed is queried
        // again each time.
        if (strategy == null) {
            strategy = new DefaultCrashDetectStrategy((Application) context.getApplicationContext());
        }
        isLastAppCrash = strategy.isLastCrashed();

        // trace init
        MaitTraceUtil.traceInit(appId, appVersion, env, hostType);
        TraceUtil.traceInit(appId, appVersion, isLastAppCrash);
    }

    /**
     * 执行安装
     */
    public void innerInstall(String appVersion, Mait.ExtConfig config, Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "install, appId = " + appId + ", appVersion = " + appVersion
                + ", env = " + env + ", assetsDir = " + assetsDir + ", installMode = " + installMode);

        bindConfig(appVersion, config);

        // LocalInstaller reports through the lambda below, and everything after the local result,
        // including the remote step, runs inside it.
        installState = State.LOCAL_INSTALL_STARTED;
        LocalInstaller.start(this, (resultCode, localConfig) -> {
            LogUtil.i(TAG, "LocalInstaller, result: " + resultCode + ", " + localConfig);
            installState = State.LOCAL_INSTALL_COMPLETED;

            // 更新当前版本
            if (curConfig == null) {
                // Only the first install adopts the local config. Later installs keep whatever
                // configuration is already current, such as one adopted from a remote result.
                updateCurBundleConfig(localConfig);
            }

            // 本地安装的回调
            if (installCallback != null) {
                installCallback.onLocalInstallResult(resultCode, localConfig);
            }

            // Queued loads are released here only when the previous run did not crash and a
            // configuration exists. Otherwise they stay queued, and outside local-only mode the
            // remote callback dispatches them.
            if (!isLastAppCrash && (curConfig != null)) {
                dispatchLoadTasks();
            }

            // clear modules
            if (!clearedModules) {
                // Runs once per instance against the adopted configuration. If clearing throws,
                // the flag stays false and the next install tries again.
                try {
                    BundleUtil.clearUselessModules(appDir, curConfig);
                    clearedModules = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 外部回调
            if (installMode == 1) {
                // In local-only mode the outer callback receives curConfig, which may be an
                // earlier configuration rather than the one just installed locally.
                if (callback != null) {
                    callback.onResult(curConfig);
                }
                return;
            }

            installState = State.REMOTE_INSTALL_STARTED;
            RemoteInstaller.start(this, (resultCode2, remoteConfig) -> {
                LogUtil.i(TAG, "RemoteInstaller, result: " + resultCode2 + ", " + remoteConfig);
                // Taken so that the load-state check, the config switch and the queue release
                // cannot interleave with innerLoad deciding whether to queue or load.
                synchronized (LOCKER) {
                    LogUtil.i(TAG, "RemoteInstaller, loadState: " + loadState);

                    // Example: if no load has started, a remote result with code 0 and a non-null
                    // config becomes current and queued loads run against it. If a load already
                    // used the local config, the remote config is not adopted and only its
                    // mandatory-upgrade flag is acted on.
                    if (loadState != State.LOAD_STARTED) {
                        // 更新当前版本
                        if (resultCode2 == 0 && remoteConfig != null) {
                            updateCurBundleConfig(remoteConfig);
                        }

                        // 启动已有的加载任务
                        dispatchLoadTasks();
                    } else if (remoteConfig != null && remoteConfig.isNeedMandatoryUpgrade() && processor != null) {
                        // 强制升级处理
                        processor.process(appId, env);
                    }

                    // 回调远端的配置
                    if (this.installCallback != null) {
                        // Falls back to curConfig when the remote side returned no configuration.
                        this.installCallback.onRemoteInstallResult(resultCode2, remoteConfig != null ? remoteConfig : curConfig);
                    }

                    // The state is set to completed before the outer callback runs, so its
                    // dispatchInstall sees the install as finished and can start the next queued
                    // one.
                    installState = State.REMOTE_INSTALL_COMPLETED;
                    // Clearing the crash flag lets later loads in this instance go straight to
                    // Loader instead of waiting.
                    isLastAppCrash = false;
                    if (callback != null) {
                        callback.onResult(remoteConfig);
                    }
                }
            });
        });
    }

    /**
     * Rebuilds the cached appInfo so that getAppInfo with no explicit config reflects the new
     * current configuration. A null config leaves appInfo null.
     */
    private void updateCurBundleConfig(BundleConfig curConfig) {
        this.curConfig = curConfig;
        appInfo = makeAppInfo(curConfig);
        LogUtil.i(TAG, "updateCurBundleConfig, curConfig: " + this.curConfig);

        // trace cur config
        MaitTraceUtil.traceCurConfig(appId, appVersion, this.curConfig, env, hostType);
    }

    /**
     * 加载文件
     */
    public void load(String url, boolean ignoreContent, OnLoadListener listener) {
        LogUtil.i(TAG, "load, appId = " + appId + ", url = " + url + ", ignoreContent = " + ignoreContent);
        // Start time for the duration reported to TraceUtil on success and on failure.
        long startTime = System.currentTimeMillis();
        innerLoad(url, ignoreContent, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean willLoad) {
                if (listener != null) {
                    listener.onLoadPrepared(willLoad);
                }
            }

            @Override
            public void onLoadSucceed(BundleResult result) {
                if (listener != null) {
                    listener.onLoadSucceed(result);
                }

                // trace
                BundleConfig.Module module = BundleUtil.searchModuleByUrl(curConfig, url);
                MaitTraceUtil.traceLoad(appId, appVersion, curConfig, url, module, env, hostType);

                // trace convert
                TraceUtil.traceLoad(appId, url, isLastAppCrash, true, System.currentTimeMillis() - startTime);
            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.e(TAG, "load, onLoadFailed, e: " + e);
                if (listener != null) {
                    listener.onLoadFailed(e);
                }

                // trace
                MaitTraceUtil.traceLoad(appId, appVersion, curConfig, url, null, env, hostType);

                // trace convert
                TraceUtil.traceLoad(appId, url, isLastAppCrash, false, System.currentTimeMillis() - startTime);
            }
        });
    }

    private void innerLoad(String url, boolean ignoreContent, OnLoadListener listener) {
        synchronized (LOCKER) {
            LogUtil.i(TAG, "load, installState = " + installState + ", isLastAppCrash = "
                    + isLastAppCrash + ", installMode = " + installMode);
            // Loads wait only while install is unfinished and either no configuration exists, mode
            // 2 is set, or the last run crashed. Example: in mode 0, with the local step done with
            // a config, the remote step pending and no crash, the load runs at once with the local
            // config, and the remote result will then not replace it.
            if (!isInstallFinished() && (curConfig == null || installMode == 2 || isLastAppCrash)) {
                addLoadTask(url, ignoreContent, listener);
            } else {
                doLoad(url, ignoreContent, listener);
            }
        }
    }

    private void doLoad(String url, boolean ignoreContent, OnLoadListener listener) {
        LogUtil.i(TAG, "doLoad, " + url);
        loadState = State.LOAD_STARTED;
        if (listener != null) {
            // false tells the caller that the load is not waiting on install.
            listener.onLoadPrepared(false);
        }
        // Passes the configuration that is current at this moment.
        Loader.load(context, appId, url, curConfig, ignoreContent, env, listener);
    }

    private static class LoadTask {
        private String url;
        private boolean ignoreContent;
        private OnLoadListener listener;

        public LoadTask(String url, boolean ignoreContent, OnLoadListener listener) {
            this.url = url;
            this.ignoreContent = ignoreContent;
            this.listener = listener;
        }
    }

    /**
     * Resets loadState to IDLE, so a remote result that arrives before the queue is drained can
     * still become current.
     */
    private synchronized void addLoadTask(String url, boolean ignoreContent, OnLoadListener listener) {
        LogUtil.i(TAG, "addLoadTask " + url);
        loadState = State.IDLE;
        if (listener != null) {
            listener.onLoadPrepared(true);
        }
        loadTasks.add(new LoadTask(url, ignoreContent, listener));
    }

    /**
     * Every queued task uses the same current configuration, and the queue is then emptied. An
     * empty queue leaves loadState unchanged.
     */
    private synchronized void dispatchLoadTasks() {
        if (loadTasks.isEmpty()) {
            return;
        }

        loadState = State.LOAD_STARTED;
        for (LoadTask task : loadTasks) {
            LogUtil.i(TAG, "dispatchLoadTasks, " + task.url);
            Loader.load(context, appId, task.url, curConfig, task.ignoreContent, env, task.listener);
        }
        loadTasks.clear();
    }

    /**
     * Does nothing without a callback. After install settles, it rereads the configuration from
     * disk and makes that current, replacing whatever curConfig held.
     */
    public void apply(Callback<BundleConfig> callback) {
        if (callback == null) {
            return;
        }
        waitingInstall(aVoid -> {
            BundleConfig bundleConfig = BundleUtil.getLocalBundleConfig(appDir);
            updateCurBundleConfig(bundleConfig);
            callback.onResult(bundleConfig);
        });
    }

    /**
     * Returns null for a null config. A config with no modules gets an AppInfo whose module list
     * is left unset.
     */
    private AppInfo makeAppInfo(BundleConfig config) {
        if (config == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo(appId, appDir, config.version);
        if (config.modules != null && !config.modules.isEmpty()) {
            appInfo.moduleInfos = new ArrayList<>();
            for (BundleConfig.Module module : config.modules) {
                appInfo.moduleInfos.add(new ModuleInfo(appDir, module));
            }
        }
        return appInfo;
    }

    /**
     * 获取应用信息
     *
     * @param bundleConfig 指定版本的配置信息
     */
    public AppInfo getAppInfo(BundleConfig bundleConfig) {
        LogUtil.i(TAG, "getAppInfo, appId = " + appId + ", config = " + bundleConfig);
        // An explicit config always yields a freshly built AppInfo. Otherwise the cached one is
        // reused, and it is built lazily from curConfig if no update has set it yet.
        if (bundleConfig != null) {
            return makeAppInfo(bundleConfig);
        } else {
            BundleConfig config = curConfig;
            if (appInfo == null) {
                appInfo = makeAppInfo(config);
            }
            return appInfo;
        }
    }

    /**
     * 获取模块信息
     *
     * @param moduleName 模块名
     * @param bundleConfig 指定版本的配置信息
     */
    public ModuleInfo getModuleInfo(String moduleName, BundleConfig bundleConfig) {
        LogUtil.i(TAG, "getModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        AppInfo appInfo = getAppInfo(bundleConfig);
        if (appInfo != null && appInfo.moduleInfos != null) {
            for (ModuleInfo moduleInfo : appInfo.moduleInfos) {
                // Exact, case-sensitive match that skips modules with empty names; the first match
                // wins.
                if (!TextUtils.isEmpty(moduleInfo.moduleName) && moduleInfo.moduleName.equals(moduleName)) {
                    return moduleInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取应用信息
     *
     * @param bundleConfig 指定版本的配置信息
     */
    public void asyncAppInfo(BundleConfig bundleConfig, Callback<AppInfo> callback) {
        LogUtil.i(TAG, "asyncAppInfo, appId = " + appId);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            callback.onResult(getAppInfo(bundleConfig));
        } else {
            // bundleConfig is null on this branch, so after waiting the current configuration is
            // used.
            waitingInstall(aVoid -> callback.onResult(getAppInfo(bundleConfig)));
        }
    }

    /**
     * 获取模块信息
     *
     * @param moduleName   模块名
     * @param bundleConfig 指定版本的配置信息
     */
    public void asyncModuleInfo(String moduleName, BundleConfig bundleConfig, Callback<ModuleInfo> callback) {
        LogUtil.i(TAG, "asyncModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            callback.onResult(getModuleInfo(moduleName, bundleConfig));
        } else {
            waitingInstall(aVoid -> callback.onResult(getModuleInfo(moduleName, bundleConfig)));
        }
    }

    /**
     * Waits by sending an empty-url load through innerLoad, which queues it until install finishes
     * or passes it to Loader at once, updating loadState like any load. The callback runs only
     * from onLoadFailed, so it fires only if Loader reports failure for the empty url. This path
     * skips the tracing in load.
     */
    private void waitingInstall(final Callback<Void> callback) {
        LogUtil.i(TAG, "** waitingInstall start");
        innerLoad("", true, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {

            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {

            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.i(TAG, "** waitingInstall finished");
                callback.onResult(null);
            }
        });
    }

    /**
     * 预览
     */
    public static void preview(Context context, String appId, String url, int hostType,
                               boolean ignoreContent, OnLoadListener listener) {
        LogUtil.i(TAG, "preview, appId = " + appId + ", url = " + url + ", ignoreContent = " + ignoreContent);
        // Builds a separate instance carrying only the host type, used solely to feed
        // RemoteInstaller.preview. The fetched config goes straight to Loader and is not made
        // current, and the result code is ignored.
        AppInstance instance = new AppInstance(context, appId, null, null,
                new Mait.ExtConfig.Builder().setHostType(hostType).builder());
        RemoteInstaller.preview(instance, (resultCode, bundleConfig) -> {
            Loader.load(context, appId, url, bundleConfig, ignoreContent, 3, listener);
        });
    }

    /**
     * peek一眼配置信息
     */
    public static void peek(String appId, String appVersion, int env, int hostType, Callback<BundleConfig> callback) {
        LogUtil.i(TAG, "peek, appId = " + appId + ", appVersion = " + appVersion
                + ", env = " + env + ", hostType = " + hostType);
        // Only fetches the configuration: the result code is dropped and nothing is installed or
        // stored.
        BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (resultCode, bundleConfig) -> {
            if (callback != null) {
                callback.onResult(bundleConfig);
            }
        });
    }

    /**
     * 安装模块
     */
    public void moduleInstall(String moduleName, BundleConfig bundleConfig, ModuleInstallCallback callback) {
        LogUtil.i(TAG, "moduleInstall, moduleName = " + moduleName + ", config = " + bundleConfig);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            doModuleInstall(moduleName, bundleConfig, callback);
        } else {
            // With no explicit config, it waits for install and then uses curConfig as it is at
            // that moment.
            waitingInstall(aVoid -> doModuleInstall(moduleName, curConfig, callback));
        }
    }

    private void doModuleInstall(String moduleName, BundleConfig bundleConfig, ModuleInstallCallback callback) {
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, moduleName);
        String cacheDir = BundleUtil.getCacheDir(context, appId, "lazy");
        // A null bundleConfig gives an empty version string in the trace info.
        ModuleInstallTask.TraceInfo traceInfo = new ModuleInstallTask.TraceInfo(appId, appVersion,
                bundleConfig != null ? bundleConfig.version : "", env);
        ModuleInstallManager.getInstance().install(module, appDir, cacheDir, traceInfo, hostType, bundleConfig, new ModuleInstallCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSucceed(ModuleInfo moduleInfo) {
                // Success is traced with the module and code 0, while failure is traced with a
                // null module and the failure code.
                MaitTraceUtil.traceModuleInstall(appId, appVersion, bundleConfig, module, 0, env, hostType);
                callback.onSucceed(moduleInfo);
            }

            @Override
            public void onFailed(int code) {
                MaitTraceUtil.traceModuleInstall(appId, appVersion, bundleConfig, null, code, env, hostType);
                callback.onFailed(code);
            }
        });
    }

    /**
     * 取消安装模块
     */
    public void moduleCancelInstall(String moduleName, BundleConfig bundleConfig) {
        LogUtil.i(TAG, "moduleCancelInstall, moduleName = " + moduleName + ", config = " + bundleConfig);
        // Unlike install and state queries, this does not wait for install. With no explicit
        // config it uses curConfig as it is now, which may still be null.
        BundleConfig config = bundleConfig == null ? curConfig : bundleConfig;
        BundleConfig.Module module = BundleUtil.searchModule(config, moduleName);
        ModuleInstallManager.getInstance().cancelInstall(module);
        MaitTraceUtil.traceModuleCancelInstall(appId, appVersion, config, module, env, hostType);
    }

    /**
     * 获取模块的安装状态
     */
    public void getModuleInstallState(String moduleName, BundleConfig bundleConfig, Callback<Integer> callback) {
        LogUtil.i(TAG, "getModuleInstallState, moduleName = " + moduleName + ", config = " + bundleConfig);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            doGetModuleInstallState(moduleName, bundleConfig, callback);
        } else {
            // Follows the same wait-then-use-curConfig pattern as moduleInstall.
            waitingInstall(aVoid -> doGetModuleInstallState(moduleName, curConfig, callback));
        }
    }

    private void doGetModuleInstallState(String moduleName, BundleConfig bundleConfig, Callback<Integer> callback) {
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, moduleName);
        ModuleInstallManager.getInstance().getInstallState(module, appDir, callback);
    }

    /**
     * Holds the int state constants used by installState and loadState.
     */
    public @interface State {
        int IDLE = 1;
        int LOCAL_INSTALL_STARTED = 2;
        int LOCAL_INSTALL_COMPLETED = 3;
        int REMOTE_INSTALL_STARTED = 4;
        int REMOTE_INSTALL_COMPLETED = 5;
        int LOAD_STARTED = 6;
    }
}
