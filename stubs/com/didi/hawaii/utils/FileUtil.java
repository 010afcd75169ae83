/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import java.io.File;

/** File helpers of the hawaii SDK (voice packages, downloads). */
public final class FileUtil {
    private FileUtil() {}

    public static String getAbsolutePath(String dir, String name) {
        if (dir == null) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /** Deletes the folder's contents, and the folder itself when deleteSelf. */
    public static void delDir(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    public static boolean reName(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File target = new File(to);
        if (target.exists()) {
            deleteFiles(target);
        }
        return new File(from).renameTo(target);
    }
}
