/*
 * Resolves the log directory as a hidden .WL folder at the root of external storage, and creates
 * it on first use.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class LogRootDir {

    private LogRootDir() {
    }

    /**
     * 获取日志存储目录
     * <b>NOTE:</b>
     * 存储路径是外部存储根目录下的.WL目录。 <br/>
     * 如果外部存储未挂载，则返回null。
     */
    public static File get(Context context) {
        File logRootDir = null;
        // 选择存放在哪里
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // sdcard的根目录
            File externalRootDir = Environment.getExternalStorageDirectory();
            if (externalRootDir != null) {
                logRootDir = new File(externalRootDir.getAbsolutePath() + "/.WL");
                // The File is returned even if mkdirs fails, so callers cannot assume that the
                // directory exists.
                if (!logRootDir.exists()) {
                    logRootDir.mkdirs();
                }
            }
        }
        return logRootDir;
    }
}
