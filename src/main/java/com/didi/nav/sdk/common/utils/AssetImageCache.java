/*
 * Loads bitmaps from the app's assets by path and keeps up to 32 of them in memory, so a repeat
 * request for the same path skips decoding.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;

/** Pictures read from the app's assets by path, kept in a small memory cache; null if absent. */
public class AssetImageCache {
    private final AssetManager assets;
    /**
     * sizeOf is not overridden, so the limit counts entries: the 33rd distinct path evicts the
     * least recently used bitmap.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public AssetImageCache(Context context) {
        this.assets = context.getApplicationContext().getAssets();
    }

    public Bitmap get(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A missing asset or a read error returns null and caches nothing, so the next call
            // tries the asset again.
            return null;
        }
        if (bitmap != null) {
            cache.put(path, bitmap);
        }
        return bitmap;
    }
}
