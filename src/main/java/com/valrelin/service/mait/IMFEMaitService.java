/*
 * Declares the Mait bundle operations that MFEMaitAPI forwards to. These are installing and
 * loading a bundle, previewing and peeking at its configuration, reading app and module info
 * either directly or through a Callback, and installing a module, cancelling its install or
 * querying its install state. Most operations come in pairs where the longer overload adds a
 * BundleConfig, a force flag or an ExtConfig. Each implementation decides what the shorter form
 * uses in its place.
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

public interface IMFEMaitService {

    void install(Context context, String source, String bundle, String version);

    void install(Context context, String source, String bundle, String version, Mait.ExtConfig config);

    void load(String source, String bundle, OnLoadListener listener);

    void load(String source, String bundle, boolean force, OnLoadListener listener);

    void preview(Context context, String source, String bundle, int platform, boolean force, OnLoadListener listener);

    /**
     * Needs both a platform and a maitVersion, and answers with a BundleConfig through the
     * callback instead of a return value.
     */
    void peek(String source, String bundle, int platform, int maitVersion, Callback<BundleConfig> callback);

    void apply(String source, Callback<BundleConfig> callback);

    AppInfo getAppInfo(String source);

    AppInfo getAppInfo(String source, BundleConfig bundleConfig);

    ModuleInfo getModuleInfo(String source, String bundle);

    ModuleInfo getModuleInfo(String source, String bundle, BundleConfig bundleConfig);

    void asyncAppInfo(String source, Callback<AppInfo> callback);

    void asyncAppInfo(String source, BundleConfig bundleConfig, Callback<AppInfo> callback);

    void asyncModuleInfo(String source, String bundle, Callback<ModuleInfo> callback);

    void asyncModuleInfo(String source, String bundle, BundleConfig bundleConfig, Callback<ModuleInfo> callback);

    void moduleInstall(String source, String bundle, ModuleInstallCallback callback);

    void moduleInstall(String source, String bundle, BundleConfig bundleConfig, ModuleInstallCallback callback);

    void moduleCancelInstall(String source, String bundle);

    void moduleCancelInstall(String source, String bundle, BundleConfig bundleConfig);

    /**
     * The install state arrives as an Integer through the callback, so callers must handle it
     * asynchronously.
     */
    void getModuleInstallState(String source, String bundle, Callback<Integer> callback);

    void getModuleInstallState(String source, String bundle, BundleConfig bundleConfig, Callback<Integer> callback);

}
