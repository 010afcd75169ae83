/*
 * Measures and empties the app's internal cache dir plus, when present, its external one; both
 * public methods walk the dirs from cacheDirs, summing file lengths with sizeOf or removing
 * contents with delete, which HMXCleaner also uses.
 */
package com.didi.hummerx.comp;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Hummer "Cache": size and cleaning of the app's disk caches (internal and external cache dirs).
 */
public class HMXCache {

    public void cleanDiskCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            // The dirs themselves stay; a dir that can't be listed gives null and is skipped.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /** The cache size as text: B, KB, MB or GB with one decimal. */
    public String getDiskCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return format(size);
    }

    /**
     * Divides by 1024 until the value is under 1024 or the unit reaches GB: 1536 gives 1.5KB, and
     * 5242880 gives 5.0MB.
     */
    static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir returns null when shared storage isn't available, and then only the
        // internal dir is used.
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static void delete(File file) {
        // Contents go first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
