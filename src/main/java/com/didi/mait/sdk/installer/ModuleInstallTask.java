/*
 * Installs one module. If the module folder already exists it does nothing more. Otherwise it asks
 * the server to turn the module key into download URLs, downloads the first URL into the cache
 * directory and extracts it with Installer.installZip into appDir/moduleName/version. Progress and
 * outcome fan out to every registered ModuleInstallCallback. state moves from 1 to 2 when the
 * download starts and to 3 on success or failure. When traceInfo is set, every outcome after the
 * existence check is also reported to MaitTraceUtil.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModuleInstallTask {

    /**
     * These values are forwarded unchanged to the download trace; a task without them records no
     * trace.
     */
    public static class TraceInfo {
        public String appId;
        public String appVersion;
        public String publishVersion;
        public int env;

        public TraceInfo(String appId, String appVersion, String publishVersion, int env) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.publishVersion = publishVersion;
            this.env = env;
        }
    }

    /**
     * Codes handed to ModuleInstallCallback.onFailed. SUCCESS itself is never passed in this
     * class.
     */
    public @interface ErrorCode {
        int SUCCESS = 0;
        int PARAMS_INVALID = -140;
        int KEY_TO_URL_FAILED = -141;
        int DOWNLOAD_FAILED = -142;
        int UNZIP_FAILED = -143;
    }

    /**
     * Copied from module.id; ModuleInstallManager uses it as the map key.
     */
    private long id;
    private BundleConfig.Module module;
    private String appDir;
    private String cacheDir;
    private DownloadTask downloadTask;
    private TraceInfo traceInfo;
    // 1 = idle, 2 = in progress, 3 = done
    private int state = 1;
    private List<ModuleInstallCallback> callbackList;
    private int hostType;
    private BundleConfig bundleConfig;

    public ModuleInstallTask(BundleConfig.Module module, String appDir, String cacheDir, TraceInfo traceInfo,
                             int hostType, BundleConfig config) {
        this.callbackList = new ArrayList<>();
        this.id = module.id;
        this.module = module;
        this.appDir = appDir;
        this.cacheDir = cacheDir;
        this.traceInfo = traceInfo;
        this.hostType = hostType;
        this.bundleConfig = config;
    }

    /**
     * appId is not stored, so this behaves like the main constructor without trace info.
     */
    public ModuleInstallTask(String appId, BundleConfig.Module module, String appDir, String cacheDir,
                             int hostType, BundleConfig config) {
        this(module, appDir, cacheDir, null, hostType, config);
    }

    /**
     * Returns this so a callback can be chained before start. Null callbacks are dropped.
     * Callbacks added after start still receive later events, because the list is read each time
     * an event fires.
     */
    public ModuleInstallTask addInstallCallback(ModuleInstallCallback callback) {
        if (callback != null) {
            this.callbackList.add(callback);
        }
        return this;
    }

    public ModuleInstallTask start() {
        boolean isExist = BundleUtil.isModuleExist(appDir, module.moduleName, module.version);
        // The existence check runs on the calling thread, and onSucceed fires synchronously before
        // start returns, with no onStart or progress events.
        if (isExist) {
            processOnSucceed(new ModuleInfo(appDir, module));
            return this;
        }

        List<String> keys = new ArrayList<>();
        keys.add(module.key);
        String channel = bundleConfig.channel;
        // The config's own channel takes precedence; an empty one falls back to the default for
        // hostType.
        if (TextUtils.isEmpty(channel)) {
            channel = MTConstant.getHeaderChannel(hostType);
        }
        BundleConfigHelper.requestModulesUrls(MTConstant.getBundleUrlRequestUrl(hostType),
                                              MTConstant.getHeaderReferer(hostType),
                                              channel, keys,
                                              new HttpCallback<List<String>>() {
            @Override
            public void onSucceed(List<String> modulesUrls) {
                // Only the first URL is used. An empty answer is reported as KEY_TO_URL_FAILED,
                // the same as a failed request.
                if (modulesUrls == null || modulesUrls.isEmpty()) {
                    if (traceInfo != null) {
                        MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion,
                                                          module, false, traceInfo.env, hostType);
                    }
                    processOnFailed(ModuleInstallTask.ErrorCode.KEY_TO_URL_FAILED);
                    return;
                }

                // Example: cacheDir "/c" and module "home" download to "/c/home.zip". installZip
                // deletes that file after extracting it into appDir + "/home/<version>".
                String cachePath = cacheDir + "/" + module.moduleName + ".zip";
                downloadTask = new DownloadTask(module.id, module.md5, modulesUrls.get(0), cachePath);
                downloadTask.addDownloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart() {
                            processOnStart();
                        }

                        @Override
                        public void onProgress(float percent) {
                            processOnProgress(percent);
                        }

                        @Override
                        public void onSucceed(File bundleFile) {
                            String dstDir = appDir + "/" + module.moduleName +
                                    "/" + module.version;
                            // installZip replaces any existing folder for this version and writes
                            // a .SUCCESS marker into it.
                            boolean result = Installer.installZip(cachePath, dstDir);
                            if (result) {
                                if (traceInfo != null) {
                                    MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion,
                                                                      traceInfo.publishVersion, module, true,
                                                                      traceInfo.env, hostType);
                                }
                                processOnSucceed(new ModuleInfo(appDir, module));
                            } else {
                                if (traceInfo != null) {
                                    MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion,
                                                                      traceInfo.publishVersion, module, false,
                                                                      traceInfo.env, hostType);
                                }
                                processOnFailed(ModuleInstallTask.ErrorCode.UNZIP_FAILED);
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            if (traceInfo != null) {
                                MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion,
                                                                  traceInfo.publishVersion, module, false,
                                                                  traceInfo.env, hostType);
                            }
                            processOnFailed(ModuleInstallTask.ErrorCode.DOWNLOAD_FAILED);
                        }
                    })
                        .start();
            }

            @Override
            public void onFailed(Exception e) {
                if (traceInfo != null) {
                    MaitTraceUtil.traceModuleDownload(traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion,
                                                      module, false, traceInfo.env, hostType);
                }
                processOnFailed(ModuleInstallTask.ErrorCode.KEY_TO_URL_FAILED);
            }
        });
        return this;
    }

    /**
     * Only a download that already exists can be cancelled; before the URL request returns there
     * is nothing to stop. No callback is sent from here.
     */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    /**
     * Moving to 2 here is what makes ModuleInstallManager report the task as in progress.
     */
    private void processOnStart() {
        state = 2;
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (ModuleInstallCallback callback : callbackList) {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    private void processOnProgress(float percent) {
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (ModuleInstallCallback callback : callbackList) {
            if (callback != null) {
                callback.onProgress(percent);
            }
        }
    }

    private void processOnSucceed(ModuleInfo moduleInfo) {
        state = 3;
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (ModuleInstallCallback callback : callbackList) {
            if (callback != null) {
                callback.onSucceed(moduleInfo);
            }
        }
    }

    private void processOnFailed(int errorCode) {
        // Failure uses the same state 3 as success, so state alone does not tell the outcome.
        state = 3;
        for (ModuleInstallCallback callback : callbackList) {
            if (callback != null) {
                callback.onFailed(errorCode);
            }
        }
    }
}
