package com.didi.thanos.weex.manager;

import android.content.Context;
import android.util.LruCache;

import com.didi.thanos.weex.util.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Scripts of installed bundles, read from their files once and kept in memory.
 */
class CacheManager {
    /**
     * The limit is in chars, because sizeOf returns the string length: about 4,194,304 chars in
     * total. A single larger script is evicted as soon as it is put, so it is read from disk every
     * time.
     */
    private final LruCache<String, String> mScripts = new LruCache<String, String>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, String value) {
            return value.length();
        }
    };

    CacheManager(Context context) {
    }

    /** The script at this path (a file of module moduleName), or null when it can't be read. */
    String getBundle(String path, String moduleName) {
        if (path == null) {
            return null;
        }
        // The key is the file path. A new version is unpacked into a new folder, so it never hits
        // the old version's entry.
        String script = mScripts.get(path);
        if (script == null) {
            try {
                script = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                mScripts.put(path, script);
            } catch (Exception e) {
                LogUtil.log("read bundle of " + moduleName + " failed: " + path, e);
                return null;
            }
        }
        return script;
    }

    void clearCache() {
        mScripts.evictAll();
    }
}
