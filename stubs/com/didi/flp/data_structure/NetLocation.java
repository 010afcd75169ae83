/*
 * Stand-in for the fused location SDK's network (Wi-Fi/cell) fix: GCJ-02 position, accuracy and
 * confidence, stamped with the time its request began.
 */
package com.didi.flp.data_structure;

public class NetLocation {
    private long mTimeStamp;
    private float mAccuracy;
    private double mConfidence;
    private double mLat;
    private double mLon;

    public long getTimeStamp() { return mTimeStamp; }
    public void setTimeStamp(long timeStamp) { mTimeStamp = timeStamp; }
    public float getAccuracy() { return mAccuracy; }
    public void setAccuracy(float accuracy) { mAccuracy = accuracy; }
    public void setConfidence(double confidence) { mConfidence = confidence; }
    public double getLat() { return mLat; }
    public void setLat(double lat) { mLat = lat; }
    public double getLon() { return mLon; }
    public void setLon(double lon) { mLon = lon; }
}
