package com.didi.nav.driving.common.util;

import android.content.Context;

/**
 * Screen measures of the map pages.
 */
public class UiUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up: 10dp at density 2.75 is 27.5, plus 0.5 gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The current width in pixels; it changes when the screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
