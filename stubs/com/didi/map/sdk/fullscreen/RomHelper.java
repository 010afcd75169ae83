/*
 * Stand-in for the map SDK's ROM detection: the device maker, lower case.
 */
package com.didi.map.sdk.fullscreen;

import android.os.Build;

import java.util.Locale;

public class RomHelper {

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
