/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import java.util.Locale;

/** Lower-case hex MD5 of a string: the app's digest ({@link com.didi.sdk.util.MD5}), lower-cased. */
public final class MD5 {
    private MD5() {}

    public static String toMD5(String s) {
        if (s == null) {
            return null;
        }
        return com.didi.sdk.util.MD5.toMD5(s).toLowerCase(Locale.US);
    }
}
