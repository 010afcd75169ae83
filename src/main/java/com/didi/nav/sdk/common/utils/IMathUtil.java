package com.didi.nav.sdk.common.utils;

/**
 * Number helpers of the navigation SDK.
 */
public final class IMathUtil {
    /** Two values closer than this count as equal. */
    private static final double EPSILON = 1e-6;

    private IMathUtil() {
    }

    public static boolean equal(double a, double b) {
        // This is an absolute tolerance: 1.0 and 1.0000005 are equal. NaN is never equal, not even
        // to itself.
        return Math.abs(a - b) < EPSILON;
    }
}
