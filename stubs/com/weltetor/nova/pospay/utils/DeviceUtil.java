/*
 * Stand-in for the POS pay library (package com.weltetor.nova.pospay.utils has no first-commit source): written from the app's callers.
 */
package com.weltetor.nova.pospay.utils;

import android.content.Context;

/**
 * Screen unit conversions of the POS pay page.
 */
public class DeviceUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
