package com.didi.payment.creditcard.base.utils;

/** Text helpers of the card pages. */
public class PaymentTextUtil {

    /** The text without any whitespace (card numbers are shown in groups of four). */
    public static String replaceAllSpace(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
