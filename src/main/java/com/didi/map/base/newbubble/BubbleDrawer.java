package com.didi.map.base.newbubble;

import android.content.Context;

import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.List;

/**
 * Draws the pictures of a route bubble (one per anchor placement) from its parameters; a picture
 * that must be downloaded first comes later through the callback.
 */
public abstract class BubbleDrawer<T> {

    protected final Context context;

    protected BubbleDrawer(Context context) {
        this.context = context;
    }

    /**
     * Implementations must accept a null callback, since the one-argument form passes null.
     */
    public abstract List<AnchorBitmapDescriptor> genBitmapDescriptorList(T param, DescriptorCallback callback);

    /** The pictures available now, with no one to tell about later downloads. */
    public List<AnchorBitmapDescriptor> genBitmapDescriptorList(T param) {
        return genBitmapDescriptorList(param, null);
    }

    public interface DescriptorCallback {
        void onResult(List<AnchorBitmapDescriptor> descriptors);
    }
}
