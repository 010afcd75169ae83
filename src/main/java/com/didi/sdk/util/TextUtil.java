package com.didi.sdk.util;

/**
 * Text checks shared by the SDKs.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, "" and the literal "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
