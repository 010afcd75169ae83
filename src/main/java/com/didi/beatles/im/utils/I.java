package com.didi.beatles.im.utils;

/**
 * Builds a log line from its parts, in order, with no separator.
 */
public final class I {

    private I() {
    }

    public static String t(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // A null part appends as the text "null"; e.g. t("id=", 5) gives "id=5".
            line.append(part);
        }
        return line.toString();
    }
}
