package com.didi.payment.wallet.china.wallet.util;

import android.content.Context;

/**
 * Unit helpers of the wallet pages.
 */
public class PayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds. For example, 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
