/*
 * Reads and copies files packaged in the APK's assets through the Context's AssetManager.
 * readAssetsFile returns a whole asset as text. copyAssetsFile streams one asset into a target
 * directory under its base name, and copyAssetsFiles lists one asset directory and calls
 * copyAssetsFile for each entry. toSafeAssetsDir turns a directory name into the relative form
 * that AssetManager paths use.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打包后获取静态目录文件的工具类
 */
public class AssetsUtil {

    /**
     * 处理目录名为 assets 参数传入形式
     *
     * @param dirName
     * @return
     */
    public static String toSafeAssetsDir(String dirName) {
        // Null or empty becomes "", which AssetManager treats as the asset root. Only one leading
        // slash is removed, so "/web" gives "web" but "//web" gives "/web".
        if (TextUtils.isEmpty(dirName)) {
            dirName = "";
        } else {
            if (dirName.charAt(0) == '/') {
                dirName = dirName.substring(1);
            }
        }
        return dirName;
    }

    /**
     * 读取Assets下文件
     *
     * @param context
     * @param filePath
     * @return
     */
    public static String readAssetsFile(Context context, String filePath) {
        InputStream inputStream = null;
        InputStreamReader inputReader = null;
        BufferedReader reader = null;
        StringBuffer buffer = null;
        try {
            // If the asset cannot be opened, buffer is still null and the method returns null.
            inputStream = context.getAssets().open(filePath);
            try {
                inputReader = new InputStreamReader(inputStream, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            reader = new BufferedReader(inputReader);
            buffer = new StringBuffer();
            String line = "";
            // readLine drops line terminators and a "\n" is appended after each line, so CRLF text
            // comes back with plain "\n" endings and non-empty content ends with "\n".
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer == null ? null : buffer.toString();
    }

    /**
     * 将所有资源文件拷贝进应用文件目录
     *
     * @param context
     * @param srcDir
     * @param targetDir
     * @return
     */
    public static List<File> copyAssetsFiles(Context context, String srcDir, String targetDir) {
        if (srcDir == null) {
            srcDir = "";
        }
        AssetManager assets = context.getAssets();
        String[] paths = null;
        try {
            // If listing fails, paths stays null and an empty list is returned.
            paths = assets.list(srcDir);
        } catch (IOException e) {
            LogUtil.e("FileUtils", "Failed to get asset file list.", e);
        }

        List<File> files = new ArrayList<>();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                // An empty srcDir lists the asset root, so names are used without a separator;
                // failed copies add a null or a partial file to the list.
                File file = copyAssetsFile(context,
                        srcDir.isEmpty() ? paths[i] : srcDir + "/" + paths[i], targetDir);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * 将assets下的文件拷贝进应用沙盒目录
     *
     * @param context
     * @return
     */
    public static File copyAssetsFile(Context context, String srcPath, String targetDir) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        AssetManager assets = context.getAssets();
        InputStream is = null;
        OutputStream os = null;
        File targetFile = null;
        try {
            is = assets.open(srcPath);
            // Only the last path segment is kept, so "web/app.js" is written as targetDir/app.js.
            String targetFileName = new File(srcPath).getName();
            // targetFile is set before the output stream is opened, so an IOException from here on
            // still returns this File, while a failure in assets.open returns null.
            targetFile = new File(targetDir, targetFileName);
            os = new FileOutputStream(targetFile);
            FilesUtil.copyFile(is, os);
        } catch (IOException e) {
            LogUtil.e("FileUtils", "Failed to copy asset file: " + srcPath, e);
        } finally {
            // Both streams are closed here whether or not the copy succeeded, and close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        return targetFile;
    }
}
