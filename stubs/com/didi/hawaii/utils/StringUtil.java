/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

/** String helpers of the hawaii SDK. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean areTwoStringEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
