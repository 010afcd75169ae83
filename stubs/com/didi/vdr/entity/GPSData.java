/*
 * Stand-in for the VDR trace SDK's GPS record (what VDRSensorTraceManager fills in per fix).
 */
package com.didi.vdr.entity;

import java.util.List;

public class GPSData {
    public double mLon;
    public double mLat;
    public double mAltitude;
    public float mAccuracy;
    public long mTimestamps;
    public float mBearing;
    public float mSpeed;
    public int mGpsSource;
    public float mBearingAccuracyDegrees;
    public float mSpeedAccuracyMetersPerSecond;
    public float mVerticalAccuracyMeters;
    public String mOrderId;
    public int mSatelliteNumber;
    public int mHasAlmanacNumber;
    public int mHasEphemerisNumber;
    public int mUseInFixNumber;
    public String mSatelliteInfos = "";
    public List<Float> snr;
}
