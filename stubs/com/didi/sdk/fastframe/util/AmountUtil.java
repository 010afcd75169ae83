/*
 * Stand-in for the fast-frame MVP library's amount helper: amounts in fen shown in yuan, and a
 * discount given in percent (85: 8.5 tenths) split for display.
 */
package com.didi.sdk.fastframe.util;

import java.util.Locale;

public final class AmountUtil {

    private AmountUtil() {
    }

    /** 1250 fen: "12.50". */
    public static String fenToYuan(long fen) {
        String sign = fen < 0 ? "-" : "";
        long abs = Math.abs(fen);
        return String.format(Locale.US, "%s%d.%02d", sign, abs / 100, abs % 100);
    }

    /** The whole tenths of a discount in percent: 85 gives "8". */
    public static String getDiscountInteger(int discount) {
        return String.valueOf(discount / 10);
    }

    /** The digit after the point: 85 gives "5". */
    public static String getDiscountDecimal(int discount) {
        return String.valueOf(discount % 10);
    }
}
