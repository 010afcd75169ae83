/*
 * Stand-in for the push SDK's Huawei check: EMUI is taken to be a Huawei or Honor device.
 */
package com.didi.sdk.push;

import android.os.Build;

public final class HMSUtils {
    private HMSUtils() {
    }

    public static boolean isEMUI() {
        String maker = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(maker) || "HONOR".equalsIgnoreCase(maker);
    }
}
