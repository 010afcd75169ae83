/*
 * Converts dp to whole pixels by screen density, rounding: 10 dp at density 2.75 gives 28.
 */
package com.valrelin.function.util;

import android.content.Context;

/**
 * Unit conversion for MFE views.
 */
public class MFEUnitUtil {

    public static int dip2pxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
