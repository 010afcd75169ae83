/*
 * Keeps JavaScript bundles in step with remote toggle settings and serves their source from a
 * local cache or from packaged assets. Toggle parameters describe each bundle (name, zip URL,
 * signature, version, force flag), and a manifest toggle maps entries to further bundle toggle
 * keys. hasNewJsBundle compares that description with the unzipped copy under the JsBundles cache
 * directory and its "info" JSON file. loadServerJs downloads, verifies and installs a new copy.
 * readJs then picks cached or asset source by version. The download, delete, unzip and info-write
 * steps run under mLocker so two installs of one bundle do not interleave.
 */
package com.didi.hummerx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.http.DownloadCallback;
import com.didi.hummerx.bundle.http.HttpMgr;
import com.didi.hummerx.bundle.utils.EncryptUtils;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleHelper {

    private static final String TAG = "BundleHelper";
    /**
     * Serialises the delete, unzip and info-write sequence in loadServerJs; the synchronized
     * static helpers lock on the class instead, so both locks are held while installing.
     */
    private static final Object mLocker = new Object();

    /**
     * Reports progress for a manifest-wide fetch: one onSingleSuccess or onSingleFailed per
     * manifest entry, then onCompleted once all have reported, or onFailed alone when the manifest
     * yields no entries.
     */
    public interface OnAllDownloadCallback {
        void onCompleted();

        void onSingleSuccess(BundleInfo bundleInfo);

        void onSingleFailed(Exception e);

        void onFailed(Exception e);
    }

    public static void fetchAllJsBundles(final Context context, final String manifestKey) {
        fetchAllJsBundles(context, manifestKey, null);
    }

    /**
     * Resolves every bundle listed in the manifest toggle and checks each for an upgrade, counting
     * finished entries so onCompleted fires when the count reaches the list size. Example: three
     * entries, one null and two downloads, gives three single reports and then one onCompleted.
     */
    public static void fetchAllJsBundles(final Context context, final String manifestKey, final OnAllDownloadCallback callback) {
        LogUtil.v(TAG, "fetchAllJsBundles, manifestKey = " + manifestKey);

        // A one-element array so the anonymous callbacks can increment a shared counter while the
        // captured variable stays effectively final.
        final int[] fetchCount = {0};
        final List<BundleInfo> infoList = fetchAllJsBundleInfos(manifestKey);
        if (infoList != null && !infoList.isEmpty()) {
            for (BundleInfo info : infoList) {
                if (info != null) {
                    checkJsBundleUpgrade(context, info, new OnSingleDownloadCallback() {
                        @Override
                        public void onSuccess(BundleInfo bundleInfo) {
                            if (callback != null) {
                                callback.onSingleSuccess(bundleInfo);
                            }
                            fetchCount[0]++;
                            if (fetchCount[0] >= infoList.size() && callback != null) {
                                callback.onCompleted();
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            if (callback != null) {
                                callback.onSingleFailed(e);
                            }
                            fetchCount[0]++;
                            if (fetchCount[0] >= infoList.size() && callback != null) {
                                callback.onCompleted();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSingleFailed(new RuntimeException("fetch bundle info failed"));
                    }
                    fetchCount[0]++;
                    if (fetchCount[0] >= infoList.size() && callback != null) {
                        callback.onCompleted();
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    public interface OnSingleDownloadCallback {
        void onSuccess(BundleInfo bundleInfo);

        void onFailed(Exception e);
    }

    public static void fetchJsBundle(final Context context, final String bundleKey) {
        fetchJsBundle(context, bundleKey, null);
    }

    /**
     * Checks one bundle toggle; a disabled or missing toggle is reported as a failure without
     * touching the cache.
     */
    public static void fetchJsBundle(final Context context, final String bundleKey, OnSingleDownloadCallback callback) {
        LogUtil.v(TAG, "fetchJsBundle, bundleKey = " + bundleKey);

        BundleInfo info = fetchJsBundleInfo(bundleKey);
        if (info != null) {
            checkJsBundleUpgrade(context, info, callback);
        } else {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    public static BundleInfo readJs(Context context, String bundleName) {
        return readJs(context, bundleName, null);
    }

    /**
     * Chooses between the cached bundle and the one packaged under assetsDir by version. The
     * cached copy wins only when its saved version is strictly greater than the version parsed
     * from the asset file name. Example: cache "1.2.0" against asset "app_1.1.9.js" compares as 1,
     * so the cached JS is used; equal versions fall through to the asset copy.
     */
    public static BundleInfo readJs(Context context, String bundleName, String assetsDir) {
        LogUtil.v(TAG, "readJs <<<< bundleName = " + bundleName);

        BundleInfo info = null;
        if (isBundleExists(context, bundleName)) {
            info = readLocalBundleInfo(context, bundleName);
        }
        // With no saved info and no assets directory, the result carries only whatever JS sits in
        // the cache directory, which is null when that directory is absent.
        if (info == null && TextUtils.isEmpty(assetsDir)) {
            LogUtil.v(TAG, "readJs 111");
            info = new BundleInfo();
            info.strJs = loadCacheJs(context, bundleName);
        } else {
            String assetsVersion = readAssetsBundleVersion(context, bundleName, assetsDir);
            if (info != null && compareVersion(info.version, assetsVersion) == 1) {
                LogUtil.v(TAG, "readJs 222");
                info.strJs = loadCacheJs(context, bundleName);
            } else {
                LogUtil.v(TAG, "readJs 333");
                String js = loadAssetsJs(context, bundleName, assetsDir);

                // Marks the result as asset-sourced with the "assets" URL and the version parsed
                // from the asset file name.
                info = new BundleInfo();
                info.bundleName = bundleName;
                info.bundleUrl = "assets";
                info.version = assetsVersion;
                info.strJs = js;
            }
        }

        LogUtil.v(TAG, "readJs >>>> info = " + info);
        return info;
    }

    public interface OnJsLoadedCallback {
        void onJsLoaded(BundleInfo bundleInfo);
    }

    /**
     * Downloads and installs before answering only when the toggle reports a newer bundle and
     * force_mode is set. Otherwise it answers at once from readJs, so a non-forced update is left
     * for a later fetch. A failed forced download yields an empty BundleInfo rather than falling
     * back to readJs.
     */
    public static void readJsAsync(final Context context, final String bundleKey, final String bundleName, final String assetsDir, final OnJsLoadedCallback callback) {
        BundleInfo info = fetchJsBundleInfo(bundleKey);
        if (hasNewJsBundle(context, info) && info.forceMode) {
            loadServerJs(context, info, new OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo bundleInfo) {
                    // Reads the source from the freshly unzipped cache directory, which is named
                    // by bundleName and not by the name in the toggle.
                    bundleInfo.strJs = loadCacheJs(context, bundleName);
                    if (callback != null) {
                        callback.onJsLoaded(bundleInfo);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    if (callback != null) {
                        callback.onJsLoaded(new BundleInfo());
                    }
                }
            });
        } else {
            BundleInfo bundleInfo = readJs(context, bundleName, assetsDir);
            if (callback != null) {
                callback.onJsLoaded(bundleInfo);
            }
        }
    }

    /**
     * Each manifest value is treated as a bundle toggle key, and keys are ignored. Entries whose
     * toggles are off are added as null so the caller still counts them.
     */
    private static List<BundleInfo> fetchAllJsBundleInfos(String manifestKey) {
        List<BundleInfo> infoList = new ArrayList<>();
        Map<String, String> bundleMap = fetchJsBundleManifest(manifestKey);
        if (bundleMap != null) {
            for (Map.Entry<String, String> entry : bundleMap.entrySet()) {
                infoList.add(fetchJsBundleInfo(entry.getValue()));
            }
        }
        LogUtil.v(TAG, "fetchAllJsBundleInfos, " + infoList);
        return infoList;
    }

    /**
     * The "manifest" parameter must be a flat JSON object of string to string. A parse error is
     * logged and gives null, just like a missing or disabled toggle.
     */
    private static Map<String, String> fetchJsBundleManifest(String manifestKey) {
        String manifest = null;
        IToggle toggle = Apollo.getToggle(manifestKey);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                manifest = experiment.getParam("manifest", "");
                LogUtil.v(TAG, "fetchJsBundleManifest, manifest = " + manifest);
            }
        }

        Map<String, String> bundleMap = null;
        if (!TextUtils.isEmpty(manifest)) {
            Gson gson = new Gson();
            try {
                bundleMap = gson.fromJson(manifest, new TypeToken<HashMap<String, String>>() {}.getType());
                LogUtil.v(TAG, "fetchJsBundleManifest, map = " + bundleMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundleMap;
    }

    /**
     * Builds a BundleInfo from the toggle's experiment parameters. Missing string parameters
     * become empty strings, and force_mode is true only for the integer 1.
     */
    private static BundleInfo fetchJsBundleInfo(String bundleKey) {
        if (!TextUtils.isEmpty(bundleKey)) {
            IToggle toggle = Apollo.getToggle(bundleKey);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    BundleInfo info = new BundleInfo();
                    info.forceMode = experiment.getParam("force_mode", Integer.valueOf(0)).intValue() == 1;
                    info.bundleName = experiment.getParam("bundle_name", "");
                    info.bundleUrl = experiment.getParam("bundle_url", "");
                    info.bundleSign = experiment.getParam("bundle_sign", "");
                    info.version = experiment.getParam("version", "");
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * When the cached copy is already current, success is reported at once with the remote info
     * and nothing is downloaded.
     */
    private static void checkJsBundleUpgrade(final Context context, BundleInfo info, final OnSingleDownloadCallback callback) {
        if (hasNewJsBundle(context, info)) {
            loadServerJs(context, info, callback);
        } else {
            if (callback != null) {
                callback.onSuccess(info);
            }
        }
    }

    /**
     * Returns true when there is no local bundle directory, when the saved version differs
     * numerically from the remote one, or when the saved signature differs. A missing or
     * unreadable info file counts as a version mismatch. A signature mismatch also deletes the
     * local directory first.
     */
    private static boolean hasNewJsBundle(Context context, BundleInfo info) {
        LogUtil.v(TAG, "hasNewJsBundle: 1");
        if (info == null) {
            LogUtil.v(TAG, "hasNewJsBundle: 2");
            return false;
        }
        LogUtil.v(TAG, "hasNewJsBundle: 3");
        if (!isBundleExists(context, info.bundleName)) {
            LogUtil.v(TAG, "hasNewJsBundle: 4");
            return true;
        }
        LogUtil.v(TAG, "hasNewJsBundle: 5");
        if (!checkBundleVersion(context, info)) {
            LogUtil.v(TAG, "hasNewJsBundle: 6");
            return true;
        }
        LogUtil.v(TAG, "hasNewJsBundle: 7");
        if (!checkBundleSign(context, info)) {
            LogUtil.v(TAG, "hasNewJsBundle: 8");
            deleteBundleFile(context, info.bundleName);
            return true;
        }
        LogUtil.v(TAG, "hasNewJsBundle: 9");
        return false;
    }

    /**
     * 加载内置（assets目录下）的JS文件
     */
    private static String loadAssetsJs(Context context, String bundleName, String assetsDir) {
        // Without an assets directory there is nothing packaged to read, so the caller gets null.
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        String jsFilePath = null;
        try {
            String bundleDirs = assetsDir + "/" + bundleName;
            String[] files = context.getAssets().list(bundleDirs);
            if (files != null) {
                // Takes the first entry ending in ".js" in the listing order, so a directory
                // should hold a single script.
                for (String file: files) {
                    if (file.endsWith(".js")) {
                        jsFilePath = bundleDirs + "/" + file;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(jsFilePath)) {
            return null;
        } else {
            return FilesUtil.readAssetsFile(context, jsFilePath);
        }
    }

    /**
     * 加载缓存目录下的JS文件
     */
    private static String loadCacheJs(Context context, String bundleName) {
        // Looks only at the top level of the unzipped bundle directory; a script nested in a
        // subfolder of the zip is not found.
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        String[] files = new File(bundleDir).list();
        if (files == null) {
            return null;
        }

        String jsFilePath = null;
        for (String file : files) {
            if (file.endsWith(".js")) {
                jsFilePath = bundleDir + "/" + file;
                break;
            }
        }
        if (TextUtils.isEmpty(jsFilePath)) {
            return null;
        } else {
            return FilesUtil.readFile(jsFilePath);
        }
    }

    /**
     * Installs only when the MD5 of the downloaded bytes matches the upper-cased bundleSign, so an
     * empty signature always fails. The old directory is removed before unzipping, and a partial
     * directory is removed again if unzipping throws. The info file is written last, so a saved
     * info file implies the unzip finished. Callbacks run after the lock is released.
     */
    private static void loadServerJs(final Context context, final BundleInfo info, final OnSingleDownloadCallback callback) {
        new HttpMgr().download(info.bundleUrl, new DownloadCallback() {
            @Override
            public void onComplete(byte[] data) {
                String calSign = EncryptUtils.encryptMD5ToString(data);
                LogUtil.v(TAG, "loadServerJs, md5 = " + calSign);
                if (!TextUtils.isEmpty(info.bundleSign) && info.bundleSign.toUpperCase().equals(calSign)) {
                    RuntimeException unzipError = null;
                    synchronized (mLocker) {
                        deleteBundleFile(context, info.bundleName);
                        try {
                            saveBundleFileAndUpzip(context, info, data);
                            saveLocalBundleInfo(context, info);
                        } catch (RuntimeException e) {
                            unzipError = e;
                            deleteBundleFile(context, info.bundleName);
                        }
                    }
                    if (unzipError != null) {
                        if (callback != null) {
                            callback.onFailed(unzipError);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new RuntimeException("download bundle failed"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }

    /**
     * Parses the version from the first ".js" asset name as the text between the last underscore
     * and ".js": "home_2.0.1.js" gives "2.0.1". A name with no underscore yields the whole name
     * minus ".js".
     */
    private static String readAssetsBundleVersion(Context context, String bundleName, String assetsDir) {
        if (TextUtils.isEmpty(assetsDir)) {
            return null;
        }

        String version = null;
        try {
            String bundleDirs = assetsDir + "/" + bundleName;
            String[] files = context.getAssets().list(bundleDirs);
            if (files != null) {
                for (String file: files) {
                    if (file.endsWith(".js")) {
                        version = file.substring(file.lastIndexOf("_") + 1, file.lastIndexOf(".js"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.v(TAG, "readAssetsBundleVersion, version: " + version);
        return version;
    }

    /**
     * Returns null when the info file is missing or is not valid JSON for BundleInfo, which
     * callers treat as "no local version".
     */
    private synchronized static BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        String content = FilesUtil.readFile(bundleDir + "/info");

        BundleInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(content, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Saves the remote description, including version and signature, that later checkBundleVersion
     * and checkBundleSign calls compare against.
     */
    private synchronized static void saveLocalBundleInfo(Context context, BundleInfo info) {
        String bundleDir = getBundlesDir(context) + "/" + info.bundleName;
        String infoPath = bundleDir + "/info";
        try {
            Gson gson = new Gson();
            FilesUtil.writeFile(infoPath, gson.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the zip to the cache root, extracts it into the bundle directory and deletes the zip
     * only on success. An IOException is rethrown unchecked so loadServerJs can roll back.
     */
    private synchronized static void saveBundleFileAndUpzip(Context context, BundleInfo info, byte[] data) {
        String zipPath = getCacheDir(context) + "/" + info.bundleName + ".zip";
        FilesUtil.writeFile(zipPath, data);

        String bundleDir = getBundlesDir(context) + "/" + info.bundleName;
        File file = new File(bundleDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ZipUtils.unzipFile(zipPath, bundleDir);
            FilesUtil.deleteFile(zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Falls back to an empty string when no cache directory is available, so built paths then
     * start with "/".
     */
    private static String getCacheDir(Context context) {
        File cacheDir = FilesUtil.getInternalCacheDirectory(context, null);
        return cacheDir != null ? cacheDir.getAbsolutePath() : "";
    }

    private static final String JS_BUNDLES_DIR = "JsBundles";
    private static String getBundlesDir(Context context) {
        File cacheDir = FilesUtil.getInternalCacheDirectory(context, JS_BUNDLES_DIR);
        return cacheDir != null ? cacheDir.getAbsolutePath() : "";
    }

    private synchronized static void deleteBundleFile(Context context, String bundleName) {
        FilesUtil.deleteFile(getBundlesDir(context) + "/" + bundleName);
    }

    private static boolean isBundleExists(Context context, String bundleName) {
        String bundleDir = getBundlesDir(context) + "/" + bundleName;
        return new File(bundleDir).exists();
    }

    /**
     * Passes only when the remote and saved versions compare equal numerically, so "1.0" and
     * "1.0.0" match while any other difference, up or down, triggers a download.
     */
    private static boolean checkBundleVersion(Context context, BundleInfo info) {
        BundleInfo localInfo = readLocalBundleInfo(context, info.bundleName);
        if (localInfo == null) {
            return false;
        } else {
            LogUtil.v(TAG, "checkBundleVersion, remoteInfo: " + info);
            LogUtil.v(TAG, "checkBundleVersion, localInfo: " + localInfo);
            int compareRet = compareVersion(info.version, localInfo.version);
            LogUtil.v(TAG, "checkBundleVersion, compareRet: " + compareRet);
            return compareRet == 0;
        }
    }

    /**
     * Requires an exact, case-sensitive match with the saved signature; a null saved signature
     * fails.
     */
    private static boolean checkBundleSign(Context context, BundleInfo info) {
        BundleInfo localInfo = readLocalBundleInfo(context, info.bundleName);
        return localInfo != null && localInfo.bundleSign != null && localInfo.bundleSign.equals(info.bundleSign);
    }

    public static int compareVersion(String curVersion, String newVersion) {
        if (TextUtils.isEmpty(curVersion) && TextUtils.isEmpty(newVersion)) {
            return 0;
        }

        if (TextUtils.isEmpty(curVersion)) {
            return -1;
        }
        if (TextUtils.isEmpty(newVersion)) {
            return 1;
        }
        // The string-equality shortcut also lets identical non-numeric versions compare equal
        // without parsing.
        if (curVersion.equals(newVersion)) {
            return 0;
        }

        try {
            String[] curSplits = curVersion.split("\\.");
            String[] newSplits = newVersion.split("\\.");

            int ret = 0;
            int minLen = Math.min(curSplits.length, newSplits.length);
            int i = 0;
            while (i < minLen) {
                ret = Integer.parseInt(curSplits[i]) - Integer.parseInt(newSplits[i]);
                if (ret != 0) {
                    break;
                }
                i++;
            }
            // 若比较的所有位数都相同，则多出的位中有非零值的版本号较大
            if (ret == 0) {
                while (i < curSplits.length) {
                    if (Integer.parseInt(curSplits[i]) > 0) {
                        return 1;
                    }
                    i++;
                }
                while (i < newSplits.length) {
                    if (Integer.parseInt(newSplits[i]) > 0) {
                        return -1;
                    }
                    i++;
                }
                return 0;
            }
            // Only the sign of the first differing segment matters, so the result is always
            // normalised to 1 or -1.
            return ret > 0 ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
