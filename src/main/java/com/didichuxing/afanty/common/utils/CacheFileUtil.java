/*
 * Keeps one process-wide handle to a "feedback" directory inside the app cache directory and
 * creates that directory in init. getCacheFile returns null until init has run with a non-null
 * Context.
 */
package com.didichuxing.afanty.common.utils;

import android.content.Context;

import java.io.File;

public class CacheFileUtil {
    private static File cacheFile;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        File cacheDir = context.getCacheDir();
        cacheFile = new File(cacheDir, "feedback");
        createDir(cacheFile);
    }

    public static File getCacheFile() {
        return cacheFile;
    }

    public static void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        dir.mkdirs();
    }
}
