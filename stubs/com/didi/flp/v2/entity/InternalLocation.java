/*
 * Stand-in for the fusion engine's result record (what its native getFuseLocation fills in).
 */
package com.didi.flp.v2.entity;

public class InternalLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final double mAltitude;
    private final float mAccuracy;
    private final float mBearing;
    private final float mSpeed;
    private final long mTimestamp;
    private final long mElapsedRealtime;
    private final int mCoordinateType;
    private final int mSource;

    public InternalLocation(double latitude, double longitude, double altitude, float accuracy, float bearing,
                            float speed, long timestamp, long elapsedRealtime, int coordinateType, int source) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = altitude;
        mAccuracy = accuracy;
        mBearing = bearing;
        mSpeed = speed;
        mTimestamp = timestamp;
        mElapsedRealtime = elapsedRealtime;
        mCoordinateType = coordinateType;
        mSource = source;
    }

    public double getLatitude() { return mLatitude; }
    public double getLongitude() { return mLongitude; }
    public double getAltitude() { return mAltitude; }
    public float getAccuracy() { return mAccuracy; }
    public float getBearing() { return mBearing; }
    public float getSpeed() { return mSpeed; }
    public long getTimestamp() { return mTimestamp; }
    public long getElapsedRealtime() { return mElapsedRealtime; }
    public int getCoordinateType() { return mCoordinateType; }
    public int getSource() { return mSource; }
}
