package com.didi.hawiinav.core;

import android.content.Context;

/** A bitmap loader that works with a context. */
public class BitmapLoaderBase {
    /**
     * Held for the life of the loader, as passed in.
     */
    protected final Context context;

    public BitmapLoaderBase(Context context) {
        this.context = context;
    }
}
