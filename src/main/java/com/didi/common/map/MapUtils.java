package com.didi.common.map;

import android.content.Context;
import android.content.pm.PackageManager;

/** Map helpers. */
public final class MapUtils {
    /** Google Play services answer (as their ConnectionResult): there, or missing from the device. */
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    private MapUtils() {
    }

    /** Whether the Google Play services a Google map needs are on the device (0), or not. */
    public static int isGooglePlayServicesAvailable(Context context, MapVendor vendor) {
        // Only a Google map needs Play services. Every other vendor counts as available.
        if (vendor != MapVendor.GOOGLE) {
            return SUCCESS;
        }
        try {
            // Only the installed package is checked; flag 0 asks for no extra package details. Its
            // version and enabled state are not looked at.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
