/*
 * Resolves files in a difacedata folder under the app cache directory, and returns null when the
 * context is null.
 */
package com.didichuxing.diface.appeal;

import android.content.Context;

import java.io.File;

public class DFileUtils {

    public static final File getCaptureFile(Context ctx, String fileName) {
        if (ctx == null) {
            return null;
        }

        // The mkdirs result is ignored; canWrite then returns false for a folder that is missing
        // or read-only, which gives null.
        File dir = new File(ctx.getCacheDir(), DIR_NAME);
        dir.mkdirs();

        if (dir.canWrite()) {
            return new File(dir, fileName);
        } else {
            return null;
        }
    }

    public static File getCaptureDir(Context ctx) {
        if (ctx != null) {
            return new File(ctx.getCacheDir(), DIR_NAME);
        }
        return null;
    }

    private static final String DIR_NAME = "difacedata";

}
