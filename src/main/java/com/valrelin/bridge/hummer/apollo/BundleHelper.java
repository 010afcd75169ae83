/*
 * Resolves the JavaScript text for a named bundle by choosing among three copies: one downloaded
 * into the internal cache, one shipped in assets, and a newer one described by a remote toggle
 * experiment. fetchJsBundleInfo turns the toggle parameters into a BundleInfo. hasNewJsBundle
 * compares its version against both the cached info file and the assets file name, and
 * downloadServerJs fetches the zip, checks its MD5 and unpacks it. Each cached bundle has its own
 * directory holding the unpacked files plus an "info" JSON file. Forced updates are awaited by
 * readJsAsync, while non-forced ones are downloaded by fetchJsBundle and picked up by a later
 * read.
 */
package com.valrelin.bridge.hummer.apollo;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.apollo.utils.EncryptUtils;
import com.valrelin.bridge.hummer.apollo.utils.FilesUtil;
import com.valrelin.bridge.hummer.apollo.utils.LogUtil;
import com.valrelin.bridge.hummer.apollo.utils.ZipUtils;
import com.valrelin.function.net.DidiPayDownCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.info.MFEContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BundleHelper {

    /**
     * 动态获取js资源，支持随包Assets资源包读取，支持动态资源包下载替换
     * @param context Context
     * @param bundleKey 灰度key
     * @param localBundleDir 本地资源包存放名称
     * @param assetsDir assets目录的存放名称
     * @param callback 回调
     */
    public static void readJsAsync(Context context, String bundleKey, final String localBundleDir, final String assetsDir, final OnJsLoadedCallback callback) {
        // Null when the key is empty, when the toggle is missing or disallowed, or when it has no
        // experiment; in each case the local or assets path is taken.
        BundleInfo remoteInfo = fetchJsBundleInfo(bundleKey);
        // Only a remote version higher than both the cached copy and the shipped assets copy, with
        // force_mode set to "1", makes the caller wait for a download.
        if (hasNewJsBundle(context, remoteInfo) && remoteInfo != null && remoteInfo.forceMode) {
            // 待更新bundle资源包，且后台配置为强制模式，需要等待从服务器下载的JS资源包
            BundleHelper.downloadServerJs(context, remoteInfo, new BundleHelper.OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo info) {
                    // The JS is re-read from the directory the download just unpacked into, so the
                    // callback gets the new script rather than the older local one.
                    info.localJs = loadLocalJs(context, localBundleDir);
                    if (callback != null) {
                        callback.onJsLoaded(info);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    if (callback != null) {
                        // A failed forced download does not fall back to the local or assets copy;
                        // the caller receives an empty BundleInfo with no script.
                        callback.onJsLoaded(new BundleInfo());
                    }
                }
            });
        } else {
            // 无待更新Bundle或强制性更新没有开，则走本地
            BundleInfo info = readJsLocalOrAssets(context, localBundleDir, assetsDir);
            if (callback != null) {
                callback.onJsLoaded(info);
            }
        }
    }

    /**
     * Answers whether readJsAsync would take its forced download path for this key, without
     * downloading anything.
     */
    public static boolean isForceUpdate(Context context, String bundleKey) {
        BundleInfo remoteInfo = fetchJsBundleInfo(bundleKey);
        if (remoteInfo == null) {
            return false;
        }
        return hasNewJsBundle(context, remoteInfo) && remoteInfo != null && remoteInfo.forceMode;
    }

    /**
     * 读取本地指定名称的JS资源包
     * @param context Context
     * @param bundleName 待读取资源包存放的本地名称
     * @return 返回本地资源包的JS文本内容
     */
    private static String loadLocalJs(Context context, final String bundleName) {
        String jsFilePath = null;
        String bundlePath = getBundlesDir(context) + "/" + bundleName;
        File destDir = new File(bundlePath);
        // Null when the bundle directory does not exist, which is reported as no script.
        String[] list = destDir.list();
        if (list == null) {
            return null;
        }
        // The first entry ending in ".js" is taken, and File.list gives no guaranteed order, so a
        // bundle is expected to hold a single script at its top level.
        for (String entry : list) {
            if (entry.endsWith(".js")) {
                jsFilePath = bundlePath + "/" + entry;
                break;
            }
        }
        if (!TextUtils.isEmpty(jsFilePath)) {
            return FilesUtil.readFile(jsFilePath);
        }
        return null;
    }

    /**
     * 比较随App安装包中assets目录里与本地资源包哪个更高，使用高版本
     * @param context Context
     * @param bundleName 待读取资源包存放的本地名称
     * @param assetsDir 待读取的assets目录名称
     * @return 返回资源包的JS文本内容
     */
    public static BundleInfo readJsLocalOrAssets(Context context, final String bundleName, final String assetsDir) {
        LogUtil.v("BundleHelper", "readJs <<<< bundleName = " + bundleName);
        BundleInfo localInfo = null;
        // The info file is read only when the bundle directory exists; a missing or unparsable
        // info file leaves localInfo null.
        if (isBundleExists(context, bundleName)) {
            localInfo = readLocalBundleInfo(context, bundleName);
        }
        // With no cached info and no assets directory there is nothing to read, so null is
        // returned instead of a BundleInfo.
        if (localInfo == null && TextUtils.isEmpty(assetsDir)) {
            LogUtil.v("BundleHelper", "readJs 111");
            return null;
        }

        // Null when assetsDir is empty or holds no script; compareVersion treats a null version as
        // lower than any non-empty one.
        String assetsVersion = readAssetsBundleVersion(context, bundleName, assetsDir);
        BundleInfo info = null;
        // The cached copy wins only when strictly newer, so when both are "1.2.0" the shipped
        // assets copy is used. If the cached info has an empty version, assets are chosen even
        // when no assets script exists, leaving localJs null.
        if (localInfo != null && compareVersion(localInfo.version, assetsVersion) == 1) {
            LogUtil.v("BundleHelper", "readJs 222");
            localInfo.localJs = loadLocalJs(context, bundleName);
            info = localInfo;
        } else {
            LogUtil.v("BundleHelper", "readJs 333");
            String localJs = loadAssetsJs(context, bundleName, assetsDir);
            info = new BundleInfo();
            info.bundleName = bundleName;
            // "assets" marks a BundleInfo built from the shipped copy rather than from a download.
            info.bundleUrl = "assets";
            info.version = assetsVersion;
            info.localJs = localJs;
        }
        LogUtil.v("BundleHelper", "readJs >>>> info = " + info);
        return info;
    }

    private static String readAssetsBundleVersion(Context context, String bundleName, String assetsName) {
        if (TextUtils.isEmpty(assetsName)) {
            return null;
        }
        String version = null;
        try {
            String destDir = assetsName + "/" + bundleName;
            String[] fileList = context.getAssets().list(destDir);
            if (fileList != null) {
                for (String assetsFile : fileList) {
                    if (assetsFile.endsWith(".js")) {
                        // The version is the text between the last underscore and ".js":
                        // "main_1.3.0.js" gives "1.3.0", and a name without an underscore gives
                        // everything before ".js".
                        version = assetsFile.substring(assetsFile.lastIndexOf("_") + 1, assetsFile.lastIndexOf(".js"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.v("BundleHelper", "readAssetsBundleVersion, version: " + version);
        return version;
    }

    private static String loadAssetsJs(Context context, String bundleName, String assetsName) {
        if (TextUtils.isEmpty(assetsName)) {
            return null;
        }
        String filePath = null;
        try {
            String destDir = assetsName + "/" + bundleName;
            String[] fileList = context.getAssets().list(destDir);
            if (fileList != null) {
                for (String assetsFile : fileList) {
                    if (assetsFile.endsWith(".js")) {
                        filePath = destDir + "/" + assetsFile;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsStr = null;
        if (!TextUtils.isEmpty(filePath)) {
            jsStr = FilesUtil.readAssetsFile(context, filePath);
        }
        return jsStr;
    }

    public static void fetchJsBundle(Context context, final String bundleKey, final OnSingleDownloadCallback callback) {
        LogUtil.v("BundleHelper", "fetchJsBundle, bundleKey = " + bundleKey);
        BundleInfo remoteInfo = fetchJsBundleInfo(bundleKey);
        // Only non-forced updates are downloaded here; a forced update is left for readJsAsync,
        // which waits for it.
        if (hasNewJsBundle(context, remoteInfo) && remoteInfo != null && !remoteInfo.forceMode) {
            downloadServerJs(context, remoteInfo, callback);
        } else if (callback != null) {
            // Reached when nothing newer is available, when the update is forced, or when no
            // remote info exists, so onSuccess can receive null or an info whose bundle was not
            // downloaded.
            callback.onSuccess(remoteInfo);
        }
    }

    private static void downloadServerJs(final Context context, final BundleInfo serverInfo, final OnSingleDownloadCallback callback) {
        if (serverInfo != null && !TextUtils.isEmpty(serverInfo.bundleUrl)) {
            DidiPayHttpManger.download(MFEHttpManager.getHttpClient(context), serverInfo.bundleUrl,
                    new DidiPayDownCallBack() {
                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                callback.onFailed(new Exception("download bundle fail"));
                            }
                        }

                        @Override
                        public void onSuccess(byte[] responseBodyBytes) {
                            // The digest of the raw zip bytes is compared with the bundle_sign
                            // parameter, which is upper-cased first, so the sign may be given in
                            // either case.
                            String md5Value = EncryptUtils.encryptMD5ToString(responseBodyBytes);
                            LogUtil.v("BundleHelper", "loadServerJs, md5 = " + md5Value);
                            if (!TextUtils.isEmpty(serverInfo.bundleSign) && serverInfo.bundleSign.toUpperCase().equals(md5Value)) {
                                boolean saved;
                                // Holding the class lock across delete, unzip, check and info
                                // write keeps other downloads and the synchronized readers from
                                // seeing a half-installed bundle; the synchronized static helpers
                                // take the same lock re-entrantly.
                                synchronized (BundleHelper.class) {
                                    deleteBundleFile(context, serverInfo.bundleName);
                                    saveBundleFileAndUpzip(context, serverInfo, responseBodyBytes);
                                    // The directory exists only if unpacking did not throw, since
                                    // saveBundleFileAndUpzip deletes it on an IOException.
                                    saved = isBundleExists(context, serverInfo.bundleName);
                                    if (saved) {
                                        // The info file is written last, so a cached info file
                                        // means the unpacked files are in place; its version is
                                        // what later checks compare against.
                                        saveLocalBundleInfo(context, serverInfo);
                                    }
                                }
                                if (callback != null) {
                                    if (saved) {
                                        callback.onSuccess(serverInfo);
                                    } else {
                                        callback.onFailed(new RuntimeException("unzip bundle failed"));
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(new RuntimeException("download bundle failed. md5 not match"));
                                }
                            }
                        }

                        @Override
                        public void onProgress(int bytesWritten) {

                        }
                    });
        } else {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed. bundle info is null"));
            }
        }
    }

    /**
     * Stores the whole remote BundleInfo as JSON, including url, sign and forceMode; write
     * failures are only logged.
     */
    private static synchronized void saveLocalBundleInfo(Context context, BundleInfo serverInfo) {
        String bundlePath = getBundlesDir(context) + "/" + serverInfo.bundleName;
        String infoFilePath = bundlePath + "/info";
        try {
            FilesUtil.writeFile(infoFilePath, new Gson().toJson(serverInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean hasNewJsBundle(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        return isServerHigher(context, remoteInfo);
    }

    private static boolean isBundleExists(Context context, String bundleName) {
        String bundlePath = getBundlesDir(context) + "/" + bundleName;
        File bundleFile = new File(bundlePath);
        return bundleFile.exists();
    }

    /**
     * An update counts as new only when it beats both copies: remote "2.0" against cached "1.5"
     * and assets "2.0" is not new.
     */
    private static boolean isServerHigher(Context context, BundleInfo remoteInfo) {
        boolean isHigher = isServerHigherByLocal(context, remoteInfo);
        return isHigher && isServerHigherByAssets(context, remoteInfo);
    }

    private static boolean isServerHigherByLocal(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        // 本地没有该 Bundle 资源包
        if (!isBundleExists(context, remoteInfo.bundleName)) {
            return true;
        }
        // 获取本地 Bundle 资源包版本信息
        BundleInfo localInfo = readLocalBundleInfo(context, remoteInfo.bundleName);
        if (localInfo == null) {
            return true;
        }
        LogUtil.v("BundleHelper", "checkBundleVersion, remoteInfo: " + remoteInfo);
        LogUtil.v("BundleHelper", "checkBundleVersion, localInfo: " + localInfo);
        int compareRet = compareVersion(remoteInfo.version, localInfo.version);
        LogUtil.v("BundleHelper", "checkBundleVersion, compareRet: " + compareRet);
        return compareRet > 0;
    }

    private static boolean isServerHigherByAssets(Context context, BundleInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        // This always checks the fixed assets directory from MFEBridgeConst, not the assetsDir a
        // caller passes to readJsLocalOrAssets.
        String version = readAssetsBundleVersion(context, remoteInfo.bundleName, MFEBridgeConst.BUNDLE_ASSETS_DIR);
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        return compareVersion(remoteInfo.version, version) > 0;
    }

    private static String getBundlesDir(Context context) {
        File dir = FilesUtil.getInternalCacheDirectory(context, MFEBridgeConst.BUNDLE_ASSETS_DIR);
        // An empty string is returned when the cache directory cannot be obtained.
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * Returns 1, 0 or -1 by comparing dot-separated numeric segments from left to right; empty or
     * null versions sort lowest, and two empty ones are equal.
     */
    public static int compareVersion(String versionA, String versionB) {
        if (TextUtils.isEmpty(versionA) && TextUtils.isEmpty(versionB)) {
            return 0;
        } else if (TextUtils.isEmpty(versionA)) {
            return -1;
        } else if (TextUtils.isEmpty(versionB)) {
            return 1;
        } else if (versionA.equals(versionB)) {
            return 0;
        }
        try {
            String[] versionA_Array = versionA.split("\\.");
            String[] versionB_Array = versionB.split("\\.");
            int minLen = Math.min(versionA_Array.length, versionB_Array.length);
            int diff = 0;
            int idx = 0;
            // Stops at the first differing segment: "1.10" against "1.9" gives diff 1 at index 1,
            // so the result is 1.
            while (idx < minLen && (diff = Integer.parseInt(versionA_Array[idx]) - Integer.parseInt(versionB_Array[idx])) == 0) {
                ++idx;
            }
            // When all common segments are equal, any remaining non-zero segment decides, so
            // "1.2.0" equals "1.2" but "1.2.1" is higher.
            if (diff == 0) {
                for (int i = idx; i < versionA_Array.length; i++) {
                    if (Integer.parseInt(versionA_Array[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = idx; i < versionB_Array.length; i++) {
                    if (Integer.parseInt(versionB_Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A segment that is not an integer throws NumberFormatException, and the versions are then
        // treated as equal.
        return 0;
    }

    private static synchronized void saveBundleFileAndUpzip(Context context, BundleInfo serverInfo, byte[] responseBody) {
        // The zip is written to the cache root and deleted once unpacked; the files go into the
        // bundle's own directory under the bundles directory.
        String zipPath = getCacheDir(context) + "/" + serverInfo.bundleName + ".zip";
        FilesUtil.writeFile(zipPath, responseBody);
        String unzipPath = getBundlesDir(context) + "/" + serverInfo.bundleName;
        File file = new File(unzipPath);
        if (!file.exists()) {
            file.mkdirs(); // 多级目录创建
        }
        try {
            ZipUtils.unzipFile(zipPath, unzipPath);
            FilesUtil.deleteFile(zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            // When unzipping fails, the partly filled bundle directory is removed, so
            // isBundleExists then reports the install as failed.
            FilesUtil.deleteFile(unzipPath);
        }
    }

    private static String getCacheDir(Context context) {
        File dir = FilesUtil.getInternalCacheDirectory(context, (String) null);
        return dir != null ? dir.getAbsolutePath() : "";
    }

    private static synchronized void deleteBundleFile(Context context, String bundleKey) {
        String filePath = getBundlesDir(context) + "/" + bundleKey;
        FilesUtil.deleteFile(filePath);
    }

    private static BundleInfo fetchJsBundleInfo(String bundleKey) {
        if (TextUtils.isEmpty(bundleKey)) {
            return null;
        }
        IToggle toggle = Apollo.getToggle(bundleKey);
        // A missing or disallowed toggle means no remote bundle, so callers fall back to the local
        // or assets copies.
        if (toggle == null || !toggle.allow()) {
            return null;
        }
        IExperiment experiment = toggle.getExperiment();
        if (experiment != null) {
            BundleInfo remoteInfo = new BundleInfo();
            // Force mode is on only when the parameter is exactly "1"; absent parameters default
            // to empty strings.
            remoteInfo.forceMode = "1".equals(experiment.getParam("force_mode", ""));
            remoteInfo.bundleName = experiment.getParam("bundle_name", "");
            remoteInfo.bundleUrl = experiment.getParam("bundle_url", "");
            remoteInfo.bundleSign = experiment.getParam("bundle_sign", "");
            remoteInfo.version = experiment.getParam("version", "");
            return remoteInfo;
        }
        return null;
    }

    private static synchronized BundleInfo readLocalBundleInfo(Context context, String bundleName) {
        String bundlePath = getBundlesDir(context) + "/" + bundleName;
        String infoFilePath = bundlePath + "/info";
        String jsonStr = FilesUtil.readFile(infoFilePath);
        BundleInfo info = null;
        try {
            // Malformed JSON throws, and the exception is only logged, leaving info null.
            info = new Gson().fromJson(jsonStr, BundleInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private static Map<String, Object> getAttrs(BundleInfo info) {
        // Bundle key and version are added first, so app info entries with the same keys replace
        // them.
        Map<String, Object> map = new HashMap<String, Object>();
        if (info != null) {
            map.put("bundleKey", info.bundleName);
            map.put("bundleVersion", info.version);
        }
        // app id info
        map.putAll(MFEContext.appInfo());
        return map;
    }

    /**
     * Receives the resolved bundle, which may be null or an empty BundleInfo when nothing could be
     * loaded.
     */
    public interface OnJsLoadedCallback {
        void onJsLoaded(BundleInfo info);
    }

    /**
     * onSuccess may get null from fetchJsBundle when no remote info exists; onFailed covers
     * download, checksum and unzip errors.
     */
    public interface OnSingleDownloadCallback {
        void onSuccess(BundleInfo info);
        void onFailed(Exception e);
    }

}
