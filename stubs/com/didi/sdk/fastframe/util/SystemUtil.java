/*
 * Stand-in for the fast-frame MVP library's system values (package com.didi.sdk.fastframe.util has
 * no first-commit source): the device id the pay SDK's entry sets and the client type it reports.
 */
package com.didi.sdk.fastframe.util;

public final class SystemUtil {

    /** The Android client's type as the pay server knows it. */
    public static final String CLIENT_TYPE = "1";

    /** The caller's device id, set by the pay SDK's entry before a page opens. */
    public static String DEVICE_ID = "";

    private SystemUtil() {
    }
}
