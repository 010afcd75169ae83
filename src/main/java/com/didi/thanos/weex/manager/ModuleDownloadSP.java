/*
 * Stores two keys per module code in a private preferences file, "<code>.version" and
 * "<code>.dir". initContext must run before any other call, because every method reads
 * sPreferences.
 */
package com.didi.thanos.weex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per module code, the installed version and the folder it was unpacked into.
 */
final class ModuleDownloadSP {
    private static final String NAME = "thanos_module_download";
    private static SharedPreferences sPreferences;

    private ModuleDownloadSP() {
    }

    static void initContext(Context context) {
        sPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static void save(String moduleCode, String version, String dir) {
        // Both keys go in one edit and are written in the background by apply.
        sPreferences.edit().putString(moduleCode + ".version", version).putString(moduleCode + ".dir", dir).apply();
    }

    static String getVersion(String moduleCode) {
        // Empty string when the module was never saved.
        return sPreferences.getString(moduleCode + ".version", "");
    }

    /** module code -> installed folder. */
    static Map<String, String> getInstalledDirs() {
        Map<String, String> dirs = new HashMap<>();
        for (Map.Entry<String, ?> entry : sPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(".dir") && entry.getValue() instanceof String) {
                // Strips the suffix, so "abc.dir" becomes key "abc"; non-string values are
                // skipped.
                dirs.put(key.substring(0, key.length() - ".dir".length()), (String) entry.getValue());
            }
        }
        return dirs;
    }
}
