/*
 * Provides a static facade over IMFEMaitService so callers need no instance. Every method calls
 * MFESPIUtil.load with the interface class and the maitService field, then forwards its own
 * arguments unchanged to the same-named service method. Results from the synchronous getters are
 * returned as the service gives them. The only shared state is maitService, which this class never
 * assigns, so what the loader does with it is left to MFESPIUtil.
 */
package com.valrelin.service.mait;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.function.util.MFESPIUtil;

public class MFEMaitAPI {

    /**
     * Passed as the second argument to MFESPIUtil.load on every call; no code in this class writes
     * to it, so it is null on each call here.
     */
    private static IMFEMaitService maitService = null;

    /**
     * Shows the one-line forwarding pattern that every method below repeats; adding a method to
     * IMFEMaitService needs a matching static wrapper here for callers to reach it.
     */
    public static void install(Context context, String source, String bundle, String version) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).install(context, source, bundle, version);
    }

    public static void install(Context context, String source, String bundle, String version, Mait.ExtConfig config) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).install(context, source, bundle, version, config);
    }

    public static void load(String source, String bundle, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).load(source, bundle, listener);
    }

    /**
     * The force flag is passed straight through; what it changes is decided by the service
     * implementation.
     */
    public static void load(String source, String bundle, boolean force, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).load(source, bundle, force, listener);
    }

    public static void preview(Context context, String source, String bundle, int platform, boolean force, OnLoadListener listener) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).preview(context, source, bundle, platform, force, listener);
    }

    public static void peek(String source, String bundle, int platform, int maitVersion, Callback<BundleConfig> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).peek(source, bundle, platform, maitVersion, callback);
    }

    public static void apply(String source, Callback<BundleConfig> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).apply(source, callback);
    }

    /**
     * Synchronous lookup: whatever AppInfo the service returns, null included, goes back to the
     * caller unchanged.
     */
    public static AppInfo getAppInfo(String source) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getAppInfo(source);
    }

    public static AppInfo getAppInfo(String source, BundleConfig bundleConfig) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getAppInfo(source, bundleConfig);
    }

    public static ModuleInfo getModuleInfo(String source, String bundle) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInfo(source, bundle);
    }

    public static ModuleInfo getModuleInfo(String source, String bundle, BundleConfig bundleConfig) {
        return MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInfo(source, bundle, bundleConfig);
    }

    /**
     * Returns nothing; the AppInfo reaches the caller only when the service invokes the callback.
     */
    public static void asyncAppInfo(String source, Callback<AppInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncAppInfo(source, callback);
    }

    public static void asyncAppInfo(String source, BundleConfig bundleConfig, Callback<AppInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncAppInfo(source, bundleConfig, callback);
    }

    public static void asyncModuleInfo(String source, String bundle, Callback<ModuleInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncModuleInfo(source, bundle, callback);
    }

    public static void asyncModuleInfo(String source, String bundle, BundleConfig bundleConfig, Callback<ModuleInfo> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).asyncModuleInfo(source, bundle, bundleConfig, callback);
    }

    /**
     * Install progress and result are reported through ModuleInstallCallback, which the service
     * drives.
     */
    public static void moduleInstall(String source, String bundle, ModuleInstallCallback callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleInstall(source, bundle, callback);
    }

    public static void moduleInstall(String source, String bundle, BundleConfig bundleConfig, ModuleInstallCallback callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleInstall(source, bundle, bundleConfig, callback);
    }

    /**
     * Cancels by source and bundle only; the longer overload lets the caller name the BundleConfig
     * to cancel against.
     */
    public static void moduleCancelInstall(String source, String bundle) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleCancelInstall(source, bundle);
    }

    public static void moduleCancelInstall(String source, String bundle, BundleConfig bundleConfig) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).moduleCancelInstall(source, bundle, bundleConfig);
    }

    /**
     * Mirrors the interface: the state is an Integer delivered through the callback, not a return
     * value.
     */
    public static void getModuleInstallState(String source, String bundle, Callback<Integer> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInstallState(source, bundle, callback);
    }

    public static void getModuleInstallState(String source, String bundle, BundleConfig bundleConfig, Callback<Integer> callback) {
        MFESPIUtil.load(IMFEMaitService.class, maitService).getModuleInstallState(source, bundle, bundleConfig, callback);
    }

}
