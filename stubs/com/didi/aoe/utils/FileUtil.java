/*
 * Stand-in for the AoE SDK's file helper.
 */
package com.didi.aoe.utils;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** The app's cache folder of that name, made when missing. */
    public static String prepareTempFilesDirPath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
