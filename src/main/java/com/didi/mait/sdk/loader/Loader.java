/*
 * Resolves a bundle URL to a local JS file path, and optionally that file's content, for a module
 * listed in a BundleConfig, then hands the result to a listener on the main thread. load checks
 * the URL and config on the caller's thread, then queues doLoad on a shared single-thread
 * executor, so loads run one at a time in submission order. doLoad takes the URL host as the
 * module key and builds the path from the app directory, the module's name and version, and the
 * URL path. Success is always posted to the main thread; a failure is delivered at once if already
 * on the main thread, otherwise posted there.
 */
package com.didi.mait.sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {
    private static final String TAG = "Loader";

    /**
     * Single worker shared by every load call, so background resolution never runs concurrently
     * and keeps queue order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper; every posted listener callback runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void load(final Context context,
                            final String appId,
                            final String url,
                            final BundleConfig bundleConfig,
                            final boolean isDebugMode,
                            final int debugVersion,
                            final OnLoadListener listener) {
        // These checks run before any background work. If load is called on the main thread, the
        // listener hears of the failure synchronously, before load returns.
        if (TextUtils.isEmpty(url)) {
            String exMsg = "load bundle failed: url is empty";
            processFailed(listener, new RuntimeException(exMsg));
            return;
        }
        if (bundleConfig == null) {
            String exMsg = "load bundle failed: BundleConfig is not exist";
            processFailed(listener, new RuntimeException(exMsg));
            return;
        }
        SafeThread.submit(executor, () -> {
            LogUtil.i(TAG, "load start, url = " + url);
            doLoad(context, appId, url, bundleConfig, isDebugMode, debugVersion, listener);
        });
    }

    private static void doLoad(Context context,
                               String appId,
                               String url,
                               BundleConfig bundleConfig,
                               boolean isDebugMode,
                               int debugVersion,
                               OnLoadListener listener) {
        // Host picks the module and path picks the file inside it; an empty host fails here,
        // before any module lookup.
        Uri uri = BundleUtil.formatUri(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.isEmpty(host)) {
            processFailed(listener, new RuntimeException("load bundle failed: host is empty"));
            return;
        }
        BundleConfig.Module module = BundleUtil.searchModule(bundleConfig, host);
        LogUtil.i(TAG, "doLoad, searchModule: " + host + " -> " + module);
        if (module == null) {
            processFailed(listener, new RuntimeException("load bundle failed: module is not exist"));
            return;
        }
        // A path without a file extension refers to a .js file
        if (!TextUtils.isEmpty(path) && !path.endsWith("/") && TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(path))) {
            path = path + ".js";
        }
        BundleResult result = new BundleResult();
        // For example, app dir D, module name "m", module version "1.2" and path "/home.js" give
        // "D/m/1.2/home.js"; the path keeps its leading slash as the separator.
        result.jsFilePath = BundleUtil.getAppDir(context, appId, debugVersion) + "/" + module.moduleName + "/" + module.version + path;
        result.jsVersion = bundleConfig.version;
        result.module = module;
        // In debug mode only the path is returned and jsContent stays unset, leaving the read to
        // the caller.
        if (!isDebugMode) {
            result.jsContent = FilesUtil.readFile(result.jsFilePath);
        }
        LogUtil.i(TAG, "doLoad, success result: " + result);
        processSucceed(listener, result);
    }

    private static void processSucceed(OnLoadListener listener, BundleResult result) {
        if (listener != null) {
            // Always posted, even from the main thread, so onLoadSucceed runs on a later main-loop
            // turn.
            handler.post(() -> listener.onLoadSucceed(result));
        }
    }

    private static void processFailed(OnLoadListener listener, Exception e) {
        if (listener != null) {
            // The synchronous branch is for the early checks in load; failures raised inside
            // doLoad are on the executor thread and get posted.
            if (isOnMainThread()) {
                listener.onLoadFailed(e);
            } else {
                handler.post(() -> listener.onLoadFailed(e));
            }
        }
    }

    public static boolean isOnMainThread() {
        // True only when the calling thread is the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
