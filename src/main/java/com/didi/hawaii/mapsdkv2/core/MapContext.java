// Stand-in for the v2 map engine's map context: the Android context the map lives in.
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

public class MapContext {
    /**
     * Fixed at creation and never replaced.
     */
    private final Context context;

    public MapContext(Context context) {
        this.context = context;
    }

    public Context getAndroidContext() {
        return context;
    }
}
