package com.didi.sdk.util;

import android.content.Context;

/**
 * Window measures.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** A length in dp as pixels on this display. */
    public static float dip2px(Context context, float dp) {
        // 16 dp at density 2.0 is 32 px. A null context throws here.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Width of the display in pixels; 0 without a context. */
    public static int getWindowWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
