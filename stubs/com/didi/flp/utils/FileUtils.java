/*
 * Stand-in for the fused location SDK's file helper: copies an assets folder into a directory
 * (nothing when the app ships no such folder).
 */
package com.didi.flp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    public static void copyAssetsToDst(Context context, String assetsDir, String dstPath) {
        try {
            String[] names = context.getAssets().list(assetsDir);
            if (names == null || names.length == 0) {
                return;
            }
            File dst = new File(dstPath);
            if (!dst.exists() && !dst.mkdirs()) {
                return;
            }
            byte[] buffer = new byte[8192];
            for (String name : names) {
                try (InputStream in = context.getAssets().open(assetsDir + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dst, name))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            StringUtils.force2Bamai("[FLP] --> copy assets " + assetsDir + " failed: " + e);
        }
    }
}
