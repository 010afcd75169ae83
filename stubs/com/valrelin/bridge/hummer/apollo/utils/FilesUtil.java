/*
 * Stand-in for the MFE bundle loader's file helpers: the Mait SDK's file helpers, with the byte
 * and assets forms the loader calls.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesUtil extends com.didi.mait.sdk.utils.FilesUtil {

    /** Writes bytes to a file, making its folder; false when it can't be written. */
    public static boolean writeFile(String path, byte[] bytes) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads a text file of the app's assets; null when it is missing. */
    public static String readAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyFile(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
