package com.didi.payment.creditcard.china.utils;

/** Card field text without its formatting (spaces and the date's slash). */
public final class CreditCardFormatter {
    private CreditCardFormatter() {
    }

    public static String removeSymbols(String text) {
        // Null gives ""; "4111 1111" gives "41111111".
        return text == null ? "" : text.replace(" ", "").replace("/", "");
    }
}
