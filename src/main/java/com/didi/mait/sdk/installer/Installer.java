/*
 * Installs an unpacked bundle from a staging directory into an install directory. install reads
 * the staged config and extracts each non-lazy module's zip into a module/version folder through
 * installZip. Only when BundleUtil.isAppIntegral accepts the result does it copy config.json
 * across and return the new config; otherwise it returns null. The staging directory is deleted
 * either way. Both methods are static synchronized on Installer, so subclass callers share that
 * one lock.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

public class Installer {

    private static final String TAG = "Installer";

    /**
     * 安装bundle包
     *
     * @param srcDir 解压目录
     * @param dstDir 安装目录
     */
    static synchronized BundleConfig install(String srcDir, String dstDir) {
        LogUtil.i(TAG, "install, srcDir: " + srcDir + ", dstDir: " + dstDir);
        BundleConfig bundleConfig = null;

        BundleConfig newBundleConfig = BundleUtil.getLocalBundleConfig(srcDir);
        if (newBundleConfig != null) {
            for (BundleConfig.Module module : newBundleConfig.modules) {
                // Modules with lazy_download == 1 are skipped here.
                if (module.lazy_download == 1) {
                    continue;
                }

                // Example: srcDir "/c" and module "home" at version "2.0" extract "/c/home.zip"
                // into dstDir + "/home/2.0".
                String zipSrcFile = srcDir + "/" +
                        module.moduleName + ".zip";
                String zipDstFile = dstDir + "/" +
                        module.moduleName + "/" +
                        module.version;
                installZip(zipSrcFile, zipDstFile);
            }

            // installZip's per-module result is ignored here; this check alone decides success,
            // and config.json is copied only after it passes.
            if (BundleUtil.isAppIntegral(newBundleConfig, dstDir)) {
                String configSrcFile = srcDir + "/" +
                        "config.json";
                String configDstFile = dstDir + "/" +
                        "config.json";
                FilesUtil.copyFile(configSrcFile, configDstFile);
                LogUtil.i(TAG, "install, success!");
                bundleConfig = newBundleConfig;
            }
        }

        FilesUtil.deleteFile(srcDir);
        return bundleConfig;
    }

    static synchronized boolean installZip(String srcFile, String dstDir) {
        if (new File(srcFile).exists()) {
            // Existing content at the target is removed before extraction, so reinstalling the
            // same version replaces it.
            FilesUtil.deleteFile(dstDir);
            try {
                new ZipFile(srcFile).extractAll(dstDir);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            try {
                // The .SUCCESS marker is written only after extraction succeeds. The source zip is
                // deleted whether or not the marker is created, but it is kept when extraction
                // throws.
                new File(dstDir, ".SUCCESS").createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                FilesUtil.deleteFile(srcFile);
            }
            return true;
        }
        return false;
    }
}
