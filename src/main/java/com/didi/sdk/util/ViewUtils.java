package com.didi.sdk.util;

import android.content.Context;

/**
 * View measures.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Height of the status bar in pixels, from the system dimension; 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looked up by name among the framework resources; 0 means no such name.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
