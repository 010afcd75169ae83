package com.didi.sdk.util;

/**
 * Text checks.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, "" and text of blanks only, and for the text "null". */
    public static boolean isEmpty(CharSequence text) {
        // "  " and "null" count as empty, but " null" does not: only the untrimmed text is
        // compared with "null".
        return text == null || text.toString().trim().length() == 0 || "null".equals(text.toString());
    }

    /** True when the text is one or more decimal digits. */
    public static boolean isDigit(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, such as Arabic-Indic.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
