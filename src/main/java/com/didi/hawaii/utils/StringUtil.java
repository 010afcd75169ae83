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
