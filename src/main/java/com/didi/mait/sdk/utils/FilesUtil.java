package com.didi.mait.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FilesUtil {

    private static final String TAG = "FilesUtil";

    /** Folder dirName under the app's internal files dir, created when missing. */
    public static File getInternalFilesDirectory(Context context, String dirName) {
        // dirName must not be null here; File(File, null) throws NullPointerException.
        return mkdirs(new File(context.getFilesDir(), dirName));
    }

    /** Folder dirName under the app's internal cache dir (the cache dir itself for null), created when missing. */
    public static File getInternalCacheDirectory(Context context, String dirName) {
        return mkdirs(dirName == null ? context.getCacheDir() : new File(context.getCacheDir(), dirName));
    }

    /**
     * The result of mkdirs is ignored, so the folder is returned even when it could not be made.
     */
    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Reads a text file; null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the length now on disk.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            // Only the off bytes read are decoded; a file that shrank while read gives a shorter
            // string.
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e(TAG, "readFile failed: " + path, e);
            return null;
        }
    }

    /**
     * Replaces any earlier content; null content leaves an empty file; the parent folders are made
     * first; IO errors go to the caller.
     */
    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Copies a file, making the target's folder; false when the source is missing or the copy fails. */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // Both streams close here whether the copy succeeds or not.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyFile(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile failed: " + srcPath + " -> " + dstPath, e);
            return false;
        }
    }

    /**
     * Leaves both streams open; the caller owns and closes them.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Flushed so buffered bytes reach out before the caller closes it.
        out.flush();
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        // A null path gives false.
        return path != null && deleteFile(new File(path));
    }

    /**
     * A path that does not exist counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because a folder must be empty before it can be deleted; their
            // results are not checked.
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result reflects the top file or folder only.
        return file.delete();
    }

    /** "a.zip" gives "a"; a name without a dot stays as it is. */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot: ".bashrc" stays ".bashrc"; "a.b.zip"
        // gives "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
