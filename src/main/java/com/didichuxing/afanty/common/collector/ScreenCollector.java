package com.didichuxing.afanty.common.collector;

import android.content.Context;

/**
 * Collects the screen size for feedback records.
 */
public final class ScreenCollector {

    private static Context sContext;

    private ScreenCollector() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** Width and height in pixels. */
    public static int[] getScreenSize() {
        // Before init, {0, 0} is returned.
        if (sContext == null) {
            return new int[]{0, 0};
        }
        android.util.DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        // The size follows the current orientation of the context's resources.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
