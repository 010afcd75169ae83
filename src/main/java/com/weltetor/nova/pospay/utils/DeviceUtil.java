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
