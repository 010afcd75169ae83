/* Stand-in for the Weex SDK (not on Maven Central): page units to pixels; a page is 750 units wide. */
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static final int DEFAULT_VIEWPORT_WIDTH = 750;

    public static float getRealPxByWidth(float value) {
        return value * Resources.getSystem().getDisplayMetrics().widthPixels / DEFAULT_VIEWPORT_WIDTH;
    }
}
