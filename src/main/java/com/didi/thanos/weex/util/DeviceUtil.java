/*
 * Static device queries: a device identifier through DeviceUtils, external-storage state, a
 * manufacturer and model check, and the model through WsgSecInfo.
 */
package com.didi.thanos.weex.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.didi.support.device.DeviceUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    // 手机唯一标识
    public static String getIMEI(Context context) {

        return DeviceUtils.getDeviceId(context);
    }

    public static boolean isSdcardMounted() {
        boolean mounted = false;
        try {
            String state = Environment.getExternalStorageState();
            // Read-only and checking states count as mounted too; any Throwable from the query
            // leaves the result false.
            if ("mounted".equalsIgnoreCase(state) || "checking".equalsIgnoreCase(state) || "mounted_ro".equalsIgnoreCase(state)) {
                mounted = true;
            }
        } catch (Throwable tt) {
            // ignore
        }
        return mounted;
    }

    public static boolean isMIPhone() {
        // The manufacturer is compared ignoring case, but the model prefix matches only "MI" or
        // "mi", so "Mi" or "mI" do not match.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || getModel().startsWith("MI") || getModel().startsWith("mi");
    }

    public static String getModel() {
        return WsgSecInfo.model();
    }

}
