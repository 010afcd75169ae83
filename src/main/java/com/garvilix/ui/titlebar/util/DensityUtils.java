package com.garvilix.ui.titlebar.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display density helpers of the title bar.
 */
final class DensityUtils {

    private DensityUtils() {
    }

    static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
