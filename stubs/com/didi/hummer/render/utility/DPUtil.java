/*
 * Stand-in for the Hummer engine's dp conversion.
 */
package com.didi.hummer.render.utility;

import android.content.Context;

public class DPUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
