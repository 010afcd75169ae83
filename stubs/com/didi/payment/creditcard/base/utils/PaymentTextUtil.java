/*
 * Stand-in for the card binding SDK's open API (package com.didi.payment.creditcard.base.utils has no first-commit source): written from the app's callers.
 */
package com.didi.payment.creditcard.base.utils;

/** Text helpers of the card pages. */
public class PaymentTextUtil {

    /** The text without any whitespace (card numbers are shown in groups of four). */
    public static String replaceAllSpace(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
