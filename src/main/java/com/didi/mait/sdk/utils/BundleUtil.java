/*
 * Manages on-disk route bundles: per-app directories under internal files or cache storage, the
 * config.json that describes an app's modules, and the module/version directories beneath it.
 * Configs are read from disk or assets with Gson and written back, and route URLs are mapped to
 * modules by their host. Stale module and version directories are pruned against the kept configs,
 * and zip packages are unpacked. A module version counts as present only when its directory holds
 * a .SUCCESS marker. compareVersion orders dotted version strings whose parts may themselves use
 * "_" separators.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多级路由包工具类
 */
public class BundleUtil {

    private static final String TAG = "BundleUtil";

    /**
     * 应用存放路由包目录
     *
     * @param context
     * @param appId
     * @return
     */
    public static String getAppDir(Context context, String appId) {
        return getAppDir(context, appId, 1);
    }

    /**
     * 应用存放路由包目录
     *
     * @param context
     * @param appId
     * @param type
     * @return
     */
    public static String getAppDir(Context context, String appId, int type) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Types 2 and 3 give separate sibling directories, e.g. appId "shop" becomes "shop_stable"
        // or "shop_preview"; type 1 and any other value use the plain appId.
        switch (type) {
            case 2: {
                appId += "_stable";
                break;
            }
            case 3: {
                appId += "_preview";
                break;
            }
            default: {
                break;
            }
        }
        File appDir = new File(FilesUtil.getInternalFilesDirectory(context, "mait"), String.valueOf(appId));
        // The mkdirs result is not checked; the path is returned whether or not the directory
        // exists.
        appDir.mkdirs();
        return appDir.getAbsolutePath();
    }

    /**
     * 应用存放路由包目录
     *
     * @param context
     * @param appId
     * @return
     */
    public static String getCacheDir(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        File appDir = new File(FilesUtil.getInternalCacheDirectory(context, "mait"), String.valueOf(appId));
        appDir.mkdirs();
        return appDir.getAbsolutePath();
    }

    public static String getCacheDir(Context context, String appId, String type) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // type becomes a subdirectory of "mait" ahead of the appId, giving mait/type/appId under
        // the cache directory.
        File appDir = new File(FilesUtil.getInternalCacheDirectory(context, "mait/" + type), String.valueOf(appId));
        appDir.mkdirs();
        return appDir.getAbsolutePath();
    }

    /**
     * 根据存放路径，获取本地路由包配置信息
     *
     * @param appPath
     * @return
     */
    public static BundleConfig getLocalBundleConfig(String appPath) {
        if (!TextUtils.isEmpty(appPath)) {
            File appDir = new File(appPath);
            if (appDir.exists()) {
                // The config lives at appPath/config.json, the same file saveLocalBundleConfig
                // writes. Null is returned for an empty path, a missing directory, an empty file
                // or JSON that Gson fails to parse.
                String configPath = appPath + "/config.json";
                String json = FilesUtil.readFile(configPath);
                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                BundleConfig config;
                try {
                    config = new Gson().fromJson(json, BundleConfig.class);
                } catch (Exception e) {
                    config = null;
                }
                return config;
            }
        }
        return null;
    }

    /**
     * 同步对象到本地
     *
     * @param appPath
     * @param config
     * @return
     */
    public static boolean saveLocalBundleConfig(String appPath, BundleConfig config) {
        if (!TextUtils.isEmpty(appPath)) {
            File appDir = new File(appPath);
            // The directory must already exist, because nothing is created here; any exception
            // from serialising or writing yields false.
            if (appDir.exists()) {
                String configPath = appPath + "/config.json";
                try {
                    FilesUtil.writeFile(configPath, new Gson().toJson(config));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 将本地Assets里的配置信息转化为对象
     *
     * @param context
     * @param sourceDir
     * @return
     */
    public static BundleConfig getAssetsBundleConfig(Context context, String sourceDir) {
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }

        // sourceDir is an asset path, so it needs the relative form toSafeAssetsDir produces; a
        // missing asset gives null text and thus a null config.
        String json = AssetsUtil.readAssetsFile(context, sourceDir + "/config.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }else{
            BundleConfig config;
            try {
                config = new Gson().fromJson(json, BundleConfig.class);
            } catch (Exception e) {
                config = null;
            }
            return config;
        }
    }

    /**
     * 从配置信息中搜索指定模块
     *
     * @param config
     * @param moduleName
     * @return
     */
    public static BundleConfig.Module searchModule(BundleConfig config, String moduleName) {
        if (config == null) {
            return null;
        }

        if (!TextUtils.isEmpty(moduleName)) {
            // Returns the first module with an exactly equal name; config.modules must be
            // non-null.
            for (BundleConfig.Module module : config.modules) {
                if (moduleName.equals(module.moduleName)) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * 根据路由跳转地址搜索其路径所在模块
     *
     * @param config
     * @param targetUrl
     * @return
     */
    public static BundleConfig.Module searchModuleByUrl(BundleConfig config, String targetUrl) {
        Uri uri = formatUri(targetUrl);
        String moduleName = uri.getHost();
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        return searchModule(config, moduleName);
    }

    /**
     * 根据路由URL装换成Uri
     *
     * @param targetUrl
     * @return
     */
    public static Uri formatUri(String targetUrl) {
        // Leading slashes are stripped and the scheme is added, so "/home/page" parses with host
        // "home".
        if (targetUrl.startsWith("/")) {
            // targetUrl must be non-null. replaceFirst with "/+" removes the whole run of leading
            // slashes, and URLs that already contain "://" keep their own scheme.
            targetUrl = "mait://" + targetUrl.replaceFirst("/+", "");
        } else if (!targetUrl.contains("://")) {
            targetUrl = "mait://" + targetUrl;
        }
        return Uri.parse(targetUrl);
    }

    /**
     * 清理无效的路由包模块
     *
     * @param appDir
     * @param updateConfig
     */
    public static void clearUselessModules(String appDir, BundleConfig updateConfig) {
        if (TextUtils.isEmpty(appDir)) {
            return;
        }
        // The layout is appDir/moduleName/version. The local config's modules are kept, and so are
        // the update config's modules when it differs by equals, so both current and incoming
        // versions survive.
        BundleConfig localConfig = getLocalBundleConfig(appDir);
        //keepModules
        List<BundleConfig.Module> keepModules = new ArrayList<>();
        if (localConfig != null) {
            keepModules.addAll(localConfig.modules);
        }
        if (updateConfig != null && !updateConfig.equals(localConfig)) {
            keepModules.addAll(updateConfig.modules);
        }
        // With no config to compare against, nothing is deleted.
        if (keepModules.isEmpty()) {
            return;
        }
        File appRootDir = new File(appDir);
        File[] moduleDirs = appRootDir.listFiles();
        if (moduleDirs == null || moduleDirs.length <= 0) {
            return;
        }
        Map<String, List<String>> keepModuleDirs = new HashMap<>();
        for (BundleConfig.Module module : keepModules) {
            // Entries with the same name accumulate versions. For example, home 1.0 locally and
            // home 1.1 in the update keep both home/1.0 and home/1.1.
            List<String> versionDirs = keepModuleDirs.get(module.moduleName);
            if (versionDirs == null) {
                versionDirs = new ArrayList<>();
                keepModuleDirs.put(module.moduleName, versionDirs);
            }
            versionDirs.add(module.version);
        }
        LogUtil.i(TAG, "** keepModuleDirs: " + keepModuleDirs);
        for (File moduleDir : moduleDirs) {
            LogUtil.i(TAG, "** moduleDir: " + moduleDir.getName());
            // Only directories are examined, so files directly under appDir, such as config.json,
            // are left alone.
            if (moduleDir.exists() && moduleDir.isDirectory()) {
                List<String> versionDirs = keepModuleDirs.get(moduleDir.getName());
                // A module directory whose name appears in no kept module is removed entirely.
                if (versionDirs == null) {
                    FilesUtil.deleteFile(moduleDir);
                    LogUtil.i(TAG, "!! delete module !! " + moduleDir.getName());
                    continue;
                }
                File[] verDirs = moduleDir.listFiles();
                if (verDirs == null || verDirs.length <= 0) {
                    continue;
                }
                for (File verDir : verDirs) {
                    LogUtil.i(TAG, "**** verDir: " + verDir.getName());
                    // Within a kept module, version directories not listed are removed, while
                    // plain files are untouched.
                    if (verDir.exists() && verDir.isDirectory()) {
                        if (!versionDirs.contains(verDir.getName())) {
                            FilesUtil.deleteFile(verDir);
                            LogUtil.i(TAG, "!!!! delete module version !!!! " + verDir.getName());
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据压缩包在同级目录将其解压
     *
     * @param zipFile
     * @return
     */
    public static boolean unzipFile(File zipFile) {
        if (zipFile != null && zipFile.exists()) {
            try {
                // The archive is unpacked beside itself, into a directory named from the zip's
                // name via FilesUtil.getFileNameNoEx.
                String unzipDir = zipFile.getParent() + "/" + FilesUtil.getFileNameNoEx(zipFile.getName());
                LogUtil.i(TAG, "unzipFile, unzipDir: " + unzipDir);
                ZipUtils.unzipFile(zipFile, new File(unzipDir));
                // An IOException from ZipUtils yields false, and a null or missing zip gives false
                // without trying.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 根据压缩包指定目录将其解压
     *
     * @param zipFile
     * @param unzipDir
     * @return
     */
    public static boolean unzipFile(File zipFile, String unzipDir) {
        if (zipFile != null && zipFile.exists()) {
            try {
                LogUtil.i(TAG, "unzipFile, unzipDir: " + unzipDir);
                ZipUtils.unzipFile(zipFile, new File(unzipDir));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 路由包是否完整
     *
     * @param config
     * @param appDir
     * @return
     */
    public static boolean isAppIntegral(BundleConfig config, String appDir) {
        boolean result = true;
        // Only modules with lazy_download == 0 must be present, and the loop stops at the first
        // missing one. config must be non-null.
        for (BundleConfig.Module module : config.modules) {
            if (module.lazy_download == 0) {
                boolean isModuleExist = isModuleExist(appDir, module.moduleName, module.version);
                if (!isModuleExist) {
                    result = false;
                    break;
                }
            }
        }
        LogUtil.i(TAG, "isAppIntegral: " + result);
        return result;
    }

    /**
     * module 是否存在
     *
     * @param appDir
     * @param moduleName
     * @param version
     * @return
     */
    public static boolean isModuleExist(String appDir, String moduleName, String version) {
        // Builds appDir/moduleName/version, the same layout clearUselessModules prunes.
        File moduleDir = new File(appDir + "/" + moduleName + "/" + version);
        return isModuleExist(moduleDir);
    }

    /**
     * @param moduleDir
     * @return
     */
    public static boolean isModuleExist(File moduleDir) {
        if (!moduleDir.exists() || !moduleDir.isDirectory()) {
            return false;
        } else {
            String[] files = moduleDir.list();
            // An empty directory is rejected, and a non-empty one still needs the .SUCCESS marker
            // file before it counts as present.
            if (files == null || files.length <= 0) {
                return false;
            } else {
                File successFile = new File(moduleDir, ".SUCCESS");
                return successFile.exists();
            }
        }
    }

    /**
     * 版本号对比
     *
     * @param ver1 version1
     * @param ver2 version2
     * @return ver1>ver2返回1, ver1==ver2返回0, ver1<ver2返回-1.
     */
    public static int compareVersion(String ver1, String ver2) {
        // Top-level parts are split on "." (regex "\\."), and parts containing "_" are compared
        // again with "_" as the separator.
        return compareVersion(ver1, ver2, "\\.", "_");
    }

    /**
     * 版本号对比
     *
     * @param ver1
     * @param ver2
     * @param serverSeparator 服务端版本号分隔符
     * @param localSeparator  本地版本号分隔符
     * @return ver1>ver2返回1, ver1==ver2返回0, ver1<ver2返回-1.
     */
    private static int compareVersion(String ver1, String ver2, String serverSeparator, String localSeparator) {
        // Null or empty sorts below any non-empty version.
        boolean ver1Empty = (ver1 == null || ver1.length() == 0);
        boolean ver2Empty = (ver2 == null || ver2.length() == 0);
        if (ver1Empty && ver2Empty) {
            return 0;
        } else if (ver1Empty) {
            return -1;
        } else if (ver2Empty) {
            return 1;
        }
        if (ver1.equals(ver2)) {
            return 0;
        }

        long diff = 0;
        try {
            String[] version1Array = ver1.split(serverSeparator);
            String[] version2Array = ver2.split(serverSeparator);
            int index = 0;
            // 获取最小长度值
            int minLen = Math.min(version1Array.length, version2Array.length);
            // 循环判断每位的大小
            for (; index < minLen; index++) {
                // A part with "_" on either side is compared recursively, and the -1, 0 or 1
                // result serves as diff. For example, in "1.2_3" vs "1.2_1", parts "2_3" and "2_1"
                // split into [2,3] and [2,1], giving 1.
                if (version1Array[index].contains(localSeparator) || version2Array[index].contains(localSeparator)) {
                    diff = compareVersion(version1Array[index], version2Array[index], localSeparator, localSeparator);
                } else {
                    // Plain parts are compared numerically, so "1.10" is greater than "1.9"
                    // because 10 - 9 = 1.
                    diff = Long.parseLong(version1Array[index]) - Long.parseLong(version2Array[index]);
                }
                if (diff != 0) {
                    break;
                }
            }

            // When the common parts tie, leftover parts decide only if they are nonzero or contain
            // "_". Thus "1.2.0" vs "1.2" returns 0, while "1.2.1" vs "1.2" returns 1.
            if (diff == 0) {
                // 如果位数不一致，比较多余位数
                for (int i = index; i < version1Array.length; i++) {
                    if (version1Array[i].contains(localSeparator) || Long.parseLong(version1Array[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = index; i < version2Array.length; i++) {
                    if (version2Array[i].contains(localSeparator) || Long.parseLong(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A part that is not a number makes parseLong throw, and the two versions are then
            // reported as equal.
            e.printStackTrace();
            return 0;
        }
    }
}
