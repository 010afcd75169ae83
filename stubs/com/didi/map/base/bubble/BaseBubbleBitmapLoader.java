/*
 * Stand-in for the map SDK's bubble bitmap loader: makes the bitmap of each rectangle of a bubble,
 * with a cache of the bitmaps made, by key.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBubbleBitmapLoader {
    protected final Context context;
    private final Map<String, Bitmap> cache = new HashMap<>();

    public BaseBubbleBitmapLoader(Context context) {
        this.context = context;
    }

    public abstract Bitmap loadBitmap(Bubble bubble, int rectIndex);

    protected Bitmap getCacheBitmap(String key) {
        return cache.get(key);
    }

    protected void putCacheBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
