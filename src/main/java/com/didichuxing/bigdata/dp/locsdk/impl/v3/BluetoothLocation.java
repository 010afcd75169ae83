/*
 * Turns one key/value record from the Bluetooth device into an Android Location. The record is
 * stamped with the local elapsed time at which it was received and carries the device's source
 * byte. fromMap is the only way to build one, and toLocation hands out a new copy on each call, so
 * one listener's changes don't reach another.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;
import android.os.SystemClock;

import java.util.Map;

/**
 * A fix received from the Bluetooth device (the driving recorder), read from the key/value data
 * the location-transfer service hands on (keys of com.didi.loc.btclient.utils.Utils.convert2Map).
 */
class BluetoothLocation {
    private final Location mLocation;
    private final long mLocalElapsedRealtime;
    private final byte mSource;

    private BluetoothLocation(Location location, long localElapsedRealtime, byte source) {
        mLocation = location;
        mLocalElapsedRealtime = localElapsedRealtime;
        mSource = source;
    }

    /** Null when a value is missing or not a number. */
    static BluetoothLocation fromMap(Map<String, String> data) {
        // A missing key hands null to a parse method and an unreadable value is rejected. Both end
        // in a RuntimeException caught below, so one bad field drops the whole record.
        try {
            Location location = new Location("bluetooth");
            location.setLongitude(Double.parseDouble(data.get("lng")));
            location.setLatitude(Double.parseDouble(data.get("lat")));
            location.setAccuracy(Float.parseFloat(data.get("accuracy")));
            location.setBearing(Float.parseFloat(data.get("bearing")));
            location.setSpeed(Float.parseFloat(data.get("speed")));
            location.setAltitude(Double.parseDouble(data.get("altitude")));
            location.setTime(Long.parseLong(data.get("timestamp_loc")));
            // The receipt time, not the device's own timestamp, becomes the elapsed realtime. For
            // example, 5,000 ms is stored as 5,000,000,000 ns.
            long now = SystemClock.elapsedRealtime();
            location.setElapsedRealtimeNanos(now * 1000000);
            return new BluetoothLocation(location, now, Byte.parseByte(data.get("source")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    Location toLocation() {
        return new Location(mLocation);
    }

    long getLocalElapsedRealtime() {
        return mLocalElapsedRealtime;
    }

    byte getSource() {
        return mSource;
    }
}
