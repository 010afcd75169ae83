/*
 * Checks Build fields for two systems: Flyme from the display string, ignoring case, and MIUI from
 * the manufacturer.
 */
package com.weldavel.statusbar.helper;

import android.os.Build;
import android.text.TextUtils;

public class OSHelper {

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return !TextUtils.isEmpty(display) && display.toLowerCase().contains("flyme");
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
