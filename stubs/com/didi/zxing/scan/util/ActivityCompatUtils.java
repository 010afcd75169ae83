/*
 * Stand-in for the scan library's activity helper (package com.didi.zxing.scan.util has no first-commit source): written from the app's callers.
 */
package com.didi.zxing.scan.util;

import android.app.Activity;

public final class ActivityCompatUtils {

    private ActivityCompatUtils() {
    }

    /** True when the activity is gone or on its way out. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
