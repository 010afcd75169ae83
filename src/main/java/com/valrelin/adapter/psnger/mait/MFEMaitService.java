package com.valrelin.adapter.psnger.mait;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.valrelin.service.mait.IMFEMaitService;

/**
 * A pure pass-through to the static Mait API, with one method per Mait entry point and no state of
 * its own. Like the other adapters it is the service provider that MFEMaitAPI looks up.
 */
@ServiceProvider(IMFEMaitService.class)
public class MFEMaitService implements IMFEMaitService {

    /**
     * install mait
     */
    @Override
    public void install(Context context, String appId, String appSecrect, String baseUrl) {
        // Install has to run before load, peek or the module calls for the same appId, because
        // every other method only forwards that appId to Mait.
        Mait.install(context, appId, appSecrect, baseUrl);
    }

    /**
     * install mait with extra config
     */
    @Override
    public void install(Context context, String appId, String appSecrect, String baseUrl, Mait.ExtConfig extConfig) {
        Mait.install(context, appId, appSecrect, baseUrl, extConfig);
    }

    /**
     * Mait load
     */
    @Override
    public void load(String appId, String moduleName, OnLoadListener notify) {
        // The listener and callback arguments go to Mait unchanged; this class adds no threading,
        // null checks or error handling, so whatever Mait does with them is what callers get.
        Mait.load(appId, moduleName, notify);
    }

    /**
     * Mait load
     */
    @Override
    public void load(String appId, String moduleName, boolean cached, OnLoadListener notify) {
        Mait.load(appId, moduleName, cached, notify);
    }

    /**
     * Mait preview
     */
    @Override
    public void preview(Context context, String appId, String moduleName, int time, boolean newTaskFlag, OnLoadListener notify) {
        // The time and newTaskFlag values are forwarded exactly as given; this class applies no
        // unit conversion or range check.
        Mait.preview(context, appId, moduleName, time, newTaskFlag, notify);
    }

    /**
     * Mait peek
     */
    @Override
    public void peek(String appId, String moduleName, int sdkVersion, int timeout, Callback<BundleConfig> callback) {
        Mait.peek(appId, moduleName, sdkVersion, timeout, callback);
    }

    /**
     * Mait apply
     */
    @Override
    public void apply(String appId, Callback<BundleConfig> callback) {
        // The overloads that take a BundleConfig differ only in passing that config on, so a
        // change to one overload usually needs the same change in its twin.
        Mait.apply(appId, callback);
    }

    /**
     * Mait get app info
     */
    @Override
    public AppInfo getAppInfo(String appId) {
        return Mait.getAppInfo(appId);
    }

    /**
     * Mait get app info with your config
     */
    @Override
    public AppInfo getAppInfo(String appId, BundleConfig config) {
        return Mait.getAppInfo(appId, config);
    }

    /**
     * Mait module info
     */
    @Override
    public ModuleInfo getModuleInfo(String appId, String moduleName) {
        return Mait.getModuleInfo(appId, moduleName);
    }

    /**
     * Mait module info with your config
     */
    @Override
    public ModuleInfo getModuleInfo(String appId, String moduleName, BundleConfig config) {
        return Mait.getModuleInfo(appId, moduleName, config);
    }

    /**
     * Mait module asyncAppInfo
     */
    @Override
    public void asyncAppInfo(String appId, Callback<AppInfo> callback) {
        Mait.asyncAppInfo(appId, callback);
    }

    /**
     * Mait module asyncAppInfo with your config
     */
    @Override
    public void asyncAppInfo(String appId, BundleConfig bundleConfig, Callback<AppInfo> callback) {
        Mait.asyncAppInfo(appId, bundleConfig, callback);
    }

    /**
     * Mait module asyncModuleInfo
     */
    @Override
    public void asyncModuleInfo(String appId, String moduleName, Callback<ModuleInfo> callback) {
        Mait.asyncModuleInfo(appId, moduleName, callback);
    }

    /**
     * Mait module asyncModuleInfo with your config
     */
    @Override
    public void asyncModuleInfo(String appId, String moduleName, BundleConfig bundleConfig, Callback<ModuleInfo> callback) {
        Mait.asyncModuleInfo(appId, moduleName, bundleConfig, callback);
    }

    /**
     * Mait module install
     */
    @Override
    public void moduleInstall(String appId, String moduleName, ModuleInstallCallback callback) {
        Mait.moduleInstall(appId, moduleName, callback);
    }

    /**
     * Mait module install with your config
     */
    @Override
    public void moduleInstall(String appId, String moduleName, BundleConfig config, ModuleInstallCallback callback) {
        Mait.moduleInstall(appId, moduleName, config, callback);
    }

    /**
     * Mait cancel module install
     */
    @Override
    public void moduleCancelInstall(String appId, String moduleName) {
        // Cancelling is keyed by appId and moduleName alone; this class keeps no handle to the
        // install in progress.
        Mait.moduleCancelInstall(appId, moduleName);
    }

    /**
     * Mait cancel module install with config
     */
    @Override
    public void moduleCancelInstall(String appId, String moduleName, BundleConfig bundleConfig) {
        Mait.moduleCancelInstall(appId, moduleName, bundleConfig);
    }

    /**
     * Mait get module install state
     */
    @Override
    public void getModuleInstallState(String appId, String moduleName, Callback<Integer> callback) {
        Mait.getModuleInstallState(appId, moduleName, callback);
    }

    /**
     * Mait get module install state with config
     */
    @Override
    public void getModuleInstallState(String appId, String moduleName, BundleConfig config, Callback<Integer> callback) {
        Mait.getModuleInstallState(appId, moduleName, config, callback);
    }
}
