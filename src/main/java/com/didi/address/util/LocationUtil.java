/*
 * Turns the location manager's last known fix into a LatLng. It returns null when the context is
 * null or when no fix is available, so callers must check the result before using it.
 */
package com.didi.address.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * desc：定位工具类
 */

public class LocationUtil {
    public static LatLng getLocationLatLng(Context context) {
        LatLng latLng = null;
        if (context != null) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        return latLng;
    }
}
