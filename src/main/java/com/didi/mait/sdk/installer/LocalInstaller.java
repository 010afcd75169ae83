/*
 * Installs the bundle shipped in the app's assets when it is newer than the installed one. start
 * reads the installed config on the caller's thread. On a single-thread executor it then compares
 * that config with the assets config, copies the assets into a cache directory and passes that
 * directory to Installer.install. Every path ends in processResult, which records traces, clears a
 * mandatory flag and calls back with a code and the config now in effect. The codes are 0 for
 * installed, -100 for no usable assets config, -101 for nothing newer and -102 for a failed copy
 * or install.
 */
package com.didi.mait.sdk.installer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalInstaller extends Installer {

    private static final String TAG = "LocalInstaller";

    /**
     * A single worker thread runs the asset checks and installs of successive start calls in
     * submission order rather than concurrently.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void start(IApp app, CodeCallback<BundleConfig> callback) {
        // This is a start timestamp; processResult and the unzip trace subtract it to get elapsed
        // time.
        long usedTime = System.currentTimeMillis();
        Context context = app.getContext();
        String appId = app.getAppId();
        String appDir = app.getAppDir();
        String bundleAssetsDir = app.getAssetsDir();

        BundleConfig lastBundleConfig = null;
        // 获得本地配置文件
        lastBundleConfig = BundleUtil.getLocalBundleConfig(appDir);
        LogUtil.i(TAG, "start, localConfig = " + lastBundleConfig);
        // An effectively final copy is needed for capture by the lambda below.
        BundleConfig finalLastBundleConfig = lastBundleConfig;
        SafeThread.submit(executor, () -> {
            BundleConfig localConfig = finalLastBundleConfig;
            // 获得assets配置文件
            BundleConfig assetsConfig = BundleUtil.getAssetsBundleConfig(context, bundleAssetsDir);
            LogUtil.i(TAG, "start, assetsConfig = " + assetsConfig);
            // Assets whose appId differs from the app's are treated as absent, and the currently
            // installed config is still returned with -100.
            if (assetsConfig == null ||
                    appId == null || !appId.equals(assetsConfig.appId)) {
                LogUtil.i(TAG, "start, assets bundle is not exist, or appId is invalid");
                processResult(app, usedTime, -100, localConfig, callback);
                return;
            }

            // 是否安装assets
            if (localConfig == null ||
                    hasNewVersion(assetsConfig.version, localConfig.version)) {
                LogUtil.i(TAG, "start, has a new version!");
                int resultCode = 0;

                String cacheDir = BundleUtil.getCacheDir(context, appId, "normal");
                // 复制到缓存目录
                boolean fetchRet = fetchBundleFiles(context, bundleAssetsDir, cacheDir);
                if (!fetchRet) {
                    // 获取assets资源失败
                    resultCode = -102;
                }

                // 解压、安装 到安装目录、缓存
                BundleConfig bundleConfig = null;
                if (resultCode == 0) {
                    bundleConfig = install(cacheDir, appDir);
                }
                // A failed copy and a null install result both end as -102. localConfig keeps the
                // previously installed config, so the caller still receives it.
                if (bundleConfig == null) {
                    resultCode = -102;
                } else {
                    localConfig = bundleConfig;
                }

                MasTraceUtil.trackUnzipResult(app.getAppId(), app.getAppVersion(), resultCode == 0,
                        resultCode, System.currentTimeMillis() - usedTime);

                processResult(app, usedTime, resultCode, localConfig, callback);
            } else {
                LogUtil.i(TAG, "start, has no new version...");
                processResult(app, usedTime, -101, localConfig, callback);
            }
        });
    }

    private static boolean hasNewVersion(String v1, String v2) {
        return BundleUtil.compareVersion(v1, v2) > 0;
    }

    public static boolean fetchBundleFiles(Context context, String srcDir, String dstDir) {
        LogUtil.i(TAG, "fetchBundleFiles, srcDir = " + srcDir + ", dstDir = " + dstDir);
        boolean ret = false;
        // An empty source or destination path returns false without touching the assets.
        if (!TextUtils.isEmpty(srcDir) && !TextUtils.isEmpty(dstDir)) {
            ret = copyAssets2Cache(context, srcDir, dstDir);
            LogUtil.i(TAG, "fetchBundleFiles, ret: " + ret);
        }
        return ret;
    }

    private static boolean copyAssets2Cache(Context context, String srcDir, String dstDir) {
        boolean ret = false;
        String[] fileList = getAssetsFiles(context, srcDir);
        // Success only means the asset directory listed at least one entry; the result of each
        // individual copy is not checked.
        if (fileList != null && fileList.length > 0) {
            for (String file : fileList) {
                String assetsFileName = srcDir + "/" + file;
                AssetsUtil.copyAssetsFile(context, assetsFileName, dstDir);
            }
            ret = true;
        }
        return ret;
    }

    private static String[] getAssetsFiles(Context context, String srcDir) {
        String[] fileList;
        AssetManager assetManager = context.getAssets();
        try {
            fileList = assetManager.list(srcDir);
        } catch (Exception e) {
            LogUtil.w(TAG, "getAssetsFiles, Failed to get asset file list.", e);
            fileList = null;
        }
        return fileList;
    }

    private static void processResult(IApp app, long usedTime, int resultCode, BundleConfig bundleConfig,
                                      CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        String appVersion = app.getAppVersion();
        String bundleInnerUrl = app.getAssetsDir();

        BundleConfig lastBundleConfig = app.getLastConfig();
        boolean lastIsCrash = app.isLastAppCrash();
        MaitTraceUtil.traceLocalInstall(appId, appVersion, lastBundleConfig, bundleConfig, resultCode,
                                        app.getEnv(), app.getHostType());
        TraceUtil.traceLocalInstall(appId, bundleInnerUrl, lastIsCrash, lastBundleConfig, bundleConfig,
                resultCode, System.currentTimeMillis() - usedTime);
        // The flag is reset on the config object itself before the callback, so a locally
        // installed bundle is never reported with isMandatory 1.
        if (bundleConfig != null && bundleConfig.isMandatory == 1) {
            bundleConfig.isMandatory = 0;
        }
        if (callback != null) {
            callback.onResult(resultCode, bundleConfig);
        }
    }
}
