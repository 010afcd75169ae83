/*
 * Wipes local data in order: cache contents via HMXCache, everything inside the files dir, each
 * database from databaseList, then each preferences file found in shared_prefs.
 */
package com.didi.hummerx.comp;

import android.content.Context;

import java.io.File;

/**
 * Hummer "Cleaner": removes the app's local data (caches, files, databases, preferences).
 */
public class HMXCleaner {

    public void cleanAllAppData(Context context) {
        new HMXCache().cleanDiskCache(context);
        clear(context.getFilesDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = prefs.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".xml")) {
                    // The preferences name is the file name without ".xml", so settings.xml clears
                    // settings; commit empties it synchronously and leaves the file in place.
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
    }

    private static void clear(File dir) {
        // A null dir is tolerated.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                HMXCache.delete(child);
            }
        }
    }
}
