/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

/** MD5 hex of a string (same as {@link MD5#toMD5}). */
public final class Md5Util {
    private Md5Util() {}

    public static String getMD5(String s) {
        return MD5.toMD5(s);
    }
}
