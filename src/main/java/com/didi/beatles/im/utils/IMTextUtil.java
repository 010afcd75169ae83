package com.didi.beatles.im.utils;

import java.util.Collection;

/**
 * Text helpers of the IM.
 */
public final class IMTextUtil {

    private IMTextUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The number of characters the user sees (code points, so an emoji counts once). */
    public static int getTextNum(String text) {
        // E.g. "a😀" has length 3 but counts 2; null counts 0.
        return text == null ? 0 : text.codePointCount(0, text.length());
    }
}
