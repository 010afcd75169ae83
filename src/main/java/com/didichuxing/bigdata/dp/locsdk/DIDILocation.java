package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;
import android.os.Bundle;

/**
 * A location fix of the location SDK (degrees, metres, milliseconds). Minimal: the members the map
 * and report SDKs read; made from an Android {@link Location}.
 */
public class DIDILocation {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String provider;
    private long time;
    private float speed;
    private float bearing;
    private double altitude;
    private boolean mock;
    private long localTime;
    private int error;
    private String source = "";
    /**
     * Taken from the setting when the object is built. A later change of the setting leaves fixes
     * already made as they were.
     */
    private int coordinateType = Utils.getCoordinateType();
    private Bundle extra;

    public static DIDILocation fromLocation(Location location) {
        // Null in gives null out.
        if (location == null) {
            return null;
        }
        DIDILocation result = new DIDILocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.accuracy = location.getAccuracy();
        result.provider = location.getProvider();
        result.time = location.getTime();
        result.speed = location.getSpeed();
        result.bearing = location.getBearing();
        result.altitude = location.getAltitude();
        result.mock = location.isFromMockProvider();
        // Stamped with the wall clock when the fix is taken in. getTime keeps the fix's own time.
        result.localTime = System.currentTimeMillis();
        result.extra = location.getExtras();
        return result;
    }

    /** Metres between two points, each given longitude first. */
    public static double distanceBetween(double lng1, double lat1, double lng2, double lat2) {
        float[] results = new float[1];
        // Location.distanceBetween takes latitude first, so the arguments are swapped here. For
        // example, (116.0, 40.0, 116.0, 40.01) gives about 1112 m.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /** 0 for WGS-84, 1 for GCJ-02 (the SDK's coordinate setting when the fix was made). */
    public int getCoordinateType() {
        return coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    /** Metres per second. */
    public float getSpeed() {
        return speed;
    }

    /** The device's clock (ms) when this fix was taken in. */
    public long getLocalTime() {
        return localTime;
    }

    /** Degrees east of north. */
    public float getBearing() {
        return bearing;
    }

    /** Metres above the WGS-84 ellipsoid, 0 when the fix has none. */
    public double getAltitude() {
        return altitude;
    }

    /** 1 when the fix came from a mock location provider, else 0. */
    public int isMockGps() {
        return mock ? 1 : 0;
    }

    /** The fix's extras (the platform's, e.g. its satellite count; the fused provider's VDR bearing and confidence), or null. */
    public Bundle getExtra() {
        return extra;
    }

    /** Whether this is a usable fix: no error and a position other than (0, 0). */
    public boolean isEffective() {
        // No error at exactly (0, 0) still counts as not effective. A point on the equator or the
        // prime meridian alone is effective.
        return error == 0 && (latitude != 0 || longitude != 0);
    }

    /** 0 for a good fix, else the error number (ErrInfo). */
    public int getError() {
        return error;
    }

    /** Where the fix came from ("" for the platform). */
    public String getSource() {
        return source;
    }
}
