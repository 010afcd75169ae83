/*
 * Forwards id lookup, removal and bitmap updates to a delegate, and handles a null delegate by
 * returning an empty id or doing nothing.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.internal.IBitmapTileOverlayDelegate;

/**
 * @description: 自定义bitmap渲染
 */
public class BitmapTileOverlay {

    private IBitmapTileOverlayDelegate mDelegate;

    public BitmapTileOverlay(IBitmapTileOverlayDelegate delegate) {
        mDelegate = delegate;
    }

    public String getId() {
        if (mDelegate == null) {
            // With no delegate, the id is an empty string, never null.
            return "";
        }
        return mDelegate.getId();
    }

    /**
     * 移除Overlay图层
     */
    public void remove() {
        if (mDelegate == null) {
            return;
        }
        mDelegate.remove();
    }

    /**
     * 更新bitmap
     */
    public void updateData(Bitmap bitmap, LatLngBounds bounds){

        // A null bitmap is dropped before reaching the delegate. Bounds are not checked and pass
        // through as given.
        if(bitmap == null){
            return;
        }
        if (mDelegate != null) {
            mDelegate.updateData(bitmap, bounds);
        }
    }
}
