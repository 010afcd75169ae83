/*
 * Stand-in for the v2 map engine's texture store: each bitmap gets a key, and the same bitmap the
 * same key.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import java.util.IdentityHashMap;
import java.util.Map;

public class Resources {
    /**
     * Identity map: two different bitmaps with equal pixels get different keys, and only the same
     * object shares one. Entries are never removed, so every bitmap stays referenced.
     */
    private final Map<Bitmap, String> keys = new IdentityHashMap<>();

    String keyOf(Bitmap bitmap) {
        String key = keys.get(bitmap);
        if (key == null) {
            // Keys are numbered by the count so far: the first bitmap gets texture_0, the second
            // texture_1. With no removal, a key is never handed out twice.
            key = "texture_" + keys.size();
            keys.put(bitmap, key);
        }
        return key;
    }
}
