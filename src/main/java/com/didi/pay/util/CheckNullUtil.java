package com.didi.pay.util;

/**
 * Null checks of required values.
 */
public class CheckNullUtil {

    /** True when any of the values is null. */
    public static boolean checkArrayEmpty(Object... values) {
        // A null array counts as missing. A call with no arguments at all returns false.
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
