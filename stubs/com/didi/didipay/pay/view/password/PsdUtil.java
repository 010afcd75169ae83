/*
 * Stand-in for the in-house pay SDK's password view helpers (package
 * com.didi.didipay.pay.view.password has no first-commit source): dp to pixels.
 */
package com.didi.didipay.pay.view.password;

import android.content.Context;

public final class PsdUtil {

    private PsdUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
