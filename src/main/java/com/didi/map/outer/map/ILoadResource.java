/*
 * Stand-in for the map SDK's bitmap loading hook: a bitmap (asset path or descriptor) loaded into
 * the engine, known by its key and size.
 */
package com.didi.map.outer.map;

import com.didi.map.outer.model.BitmapDescriptor;

public interface ILoadResource {

    /**
     * What a load gives back: the engine's key for the bitmap, its size and its descriptor.
     */
    class LoadedBitmap {
        public String key;
        public int width;
        public int height;
        public BitmapDescriptor bitmapDescriptor;
    }

    LoadedBitmap loadBitmap(String bitmapPath);

    LoadedBitmap loadBitmap(BitmapDescriptor bitmap);
}
