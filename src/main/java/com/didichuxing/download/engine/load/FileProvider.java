/*
 * Stores downloads as name.temp while in progress and name.apk when finished, inside one directory
 * set by intDownloadFileStorage. The manager passes the MD5 as the name. A lazily created
 * singleton holds that directory, so every user of getInstance shares it. Until the directory is
 * set, exist() returns null and isSpaceAvailable() returns false.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件缓存管理者实现
 */
public class FileProvider implements DownloadFileProvider {

    private static final String TAG = "UpgradeSDK_FileProvider";

    private static FileProvider instance;

    private File dir;

    private FileProvider() {
    }

    public static FileProvider getInstance() {
        if (instance == null) {
            instance = new FileProvider();
        }

        return instance;
    }

    /**
     * 初始化下载文件的存储目录
     */
    public void intDownloadFileStorage(Context context) {
        dir = FileUtils.createDir(context);
    }


    /**
     * 创建下载用的临时文件，下载完成后需要重命名
     */
    @Override
    public File temp(String fileName) throws IOException {

        // Locking the provider keeps two callers from interleaving the exists check and the
        // create. An existing temp file is returned as is, so a resumed download keeps its bytes.
        synchronized (this) {
            File file = new File(dir, fileName + SUFFIX);

            if (!file.exists()) file.createNewFile();

            return file;
        }
    }


    @Override
    public File source(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = new File(dir, fileName + APK);
        if (!file.exists()) return null;

        return file;
    }


    /**
     * 下载已完成，把临时文件重命名为apk文件
     */
    @Override
    public File rename(String fileName) throws IOException {

        // temp() returns the existing temp file, or an empty new one, and that file is moved to
        // the .apk name. destFile is returned whatever renameTo reports.
        File tempFile = temp(fileName);

        File destFile = new File(dir, fileName + APK);

        tempFile.renameTo(destFile);

        // 设置文件读写权限
        try {

            // chmod 644 gives the owner read and write and everyone else read. Any failure of the
            // command is logged and otherwise ignored.
            String[] cmd = {"chmod", "644", destFile.getAbsolutePath()};

            Process process = Runtime.getRuntime().exec(cmd);

            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.d(TAG, e.getMessage());
        }

        return destFile;
    }

    /**
     * 根据md5获取对应的文件，如果文件不存在则返回空
     */
    @Override
    public File exist(String fileName) {

        String md5 = fileName;

        if (TextUtils.isEmpty(md5)) {
            return null;
        }

        if (dir == null) {
            return null;
        }

        File file = new File(dir, fileName + APK);
        if (!file.exists()) {
            return null;
        }

        // The name itself is the expected MD5, compared case-sensitively with what
        // FileUtils.calculateMD5 returns. On mismatch the old file is deleted, so the caller
        // downloads afresh.
        final String actualMd5 = FileUtils.calculateMD5(file);
        // 存在文件的MD5数据一致
        if (md5.equals(actualMd5)) {
            UpLogger.d(TAG, "provided md5 = " + md5 + "  old apk md5 = " + actualMd5);
            return file;
        }

        // 存在文件MD5不一致的话，删除本地文件
        file.delete();
        return null;
    }

    /**
     * 创建一个File文件,不存在则创建文件
     */
    @Override
    public File create(String fileName) {
        File file = new File(dir, fileName + APK);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    @Override
    public boolean spaceEnable(long contentLength) {
        try {
            // Any exception from the free-space check counts as not enough space.
            return Utils.checkFreeSpace(contentLength);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isSpaceAvailable() {
        return dir != null;
    }
}
