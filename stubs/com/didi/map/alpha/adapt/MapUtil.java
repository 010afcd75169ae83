/*
 * Stand-in for the map SDK's device helper: the device fingerprint is the security SDK's device id.
 */
package com.didi.map.alpha.adapt;

import com.didi.sdk.security.SecurityUtil;

public final class MapUtil {

    private MapUtil() {
    }

    public static String getDDFP() {
        String id = SecurityUtil.getDeviceId();
        return id == null ? "" : id;
    }
}
