/*
 * Reads the display metrics of a context's resources; a null context throws NullPointerException.
 */
package com.garvilix.ui.titlebar.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
