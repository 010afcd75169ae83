/*
 * Builds a comma-separated snapshot of the location SDK's last known location. The fields are
 * longitude, latitude, altitude, bearing, speed, accuracy and time, then M or N for the mock flag,
 * then the provider when one is set. It returns null only when context is null, and an empty
 * string when no location is known.
 */
package com.didi.security.uuid;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class GpsInfo {
    public String getGpsInfo(Context context) {
        if (context == null) return null;
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        StringBuilder gpsBuilder = new StringBuilder();
        if (didiLocation != null) {
            double longitude = didiLocation.getLongitude();
            double latitude = didiLocation.getLatitude();
            double altitude = didiLocation.getAltitude();
            double bearing = didiLocation.getBearing();
            double speed = didiLocation.getSpeed();
            double accuracy = didiLocation.getAccuracy();
            long time = didiLocation.getTime();
            int ismock = didiLocation.isMockGps();
            gpsBuilder.append(longitude)
                    .append(",")
                    .append(latitude)
                    .append(",")
                    .append(altitude)
                    .append(",")
                    .append(bearing)
                    .append(",")
                    .append(speed)
                    .append(",")
                    .append(accuracy)
                    .append(",")
                    .append(time)
                    .append(",");
            // isMockGps returns an int, and any positive value counts as mock.
            if (ismock > 0) {
                gpsBuilder.append("M");
            } else {
                gpsBuilder.append("N");
            }
            String provder = didiLocation.getProvider();
            // Without a provider the string ends at the M/N flag, so it has 8 fields instead of 9.
            if (provder != null) {
                gpsBuilder.append(",")
                        .append(provder);
            }
        }
        return gpsBuilder.toString();
    }
}
