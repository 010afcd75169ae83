/*
 * Stand-in for the fused location SDK's output fix: the fields its provider, the location SDK and
 * the VDR manager read, made from a platform fix, a Bluetooth fix or the fusion engine's result.
 */
package com.didi.flp.data_structure;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;

public class FLPLocation {
    private double mLatitude;
    private double mLongitude;
    private double mAltitude;
    private float mAccuracy;
    private float mBearing;
    private float mSpeed;
    private long mTimestamp;
    private long mElapsedRealtime;
    private int mCoordinateType = 1;
    private int mSource;
    private double mLineDirection = -1;
    private int mSlopeStatus;
    private int mTunnelFlag;
    private float mHdop = -1;
    private int mFixSatelliteNum = -1;
    private String mFlpStrategyVersion = "";
    private Location mBluetoothLocation;

    private static FLPLocation fromLocation(Location location, int source) {
        FLPLocation flp = new FLPLocation();
        flp.mLatitude = location.getLatitude();
        flp.mLongitude = location.getLongitude();
        flp.mAltitude = location.getAltitude();
        flp.mAccuracy = location.getAccuracy();
        flp.mBearing = location.getBearing();
        flp.mSpeed = location.getSpeed();
        flp.mTimestamp = location.getTime();
        flp.mElapsedRealtime = location.getElapsedRealtimeNanos() / 1000000;
        flp.mSource = source;
        Bundle extras = location.getExtras();
        if (extras != null) {
            flp.mFixSatelliteNum = extras.getInt("didi_fix_satellite_num", -1);
            flp.mHdop = extras.getFloat("didi_nmea_gga_hdop", -1);
        }
        return flp;
    }

    /** A platform GPS fix handed on as it is (source GPS). */
    public static FLPLocation transOriginGPS2FLP(Location location) {
        return location == null ? null : fromLocation(location, 1);
    }

    /** A Bluetooth device's absolute fix handed on as it is. */
    public static FLPLocation transBTGPS2FLP(Location location) {
        if (location == null) {
            return null;
        }
        FLPLocation flp = fromLocation(location, 11);
        flp.mBluetoothLocation = location;
        return flp;
    }

    /** The fusion engine's result (its source as the engine set it) with the provider's tunnel, slope and satellite state. */
    public static FLPLocation transInternalLocation2FLP(InternalLocation internal, int slopeStatus, int tunnelFlag,
                                                        Location btLocation, float hdop, DidiVDRLocation vdr,
                                                        int fixSatelliteNum) {
        if (internal == null) {
            return null;
        }
        FLPLocation flp = new FLPLocation();
        flp.mLatitude = internal.getLatitude();
        flp.mLongitude = internal.getLongitude();
        flp.mAltitude = internal.getAltitude();
        flp.mAccuracy = internal.getAccuracy();
        flp.mBearing = internal.getBearing();
        flp.mSpeed = internal.getSpeed();
        flp.mTimestamp = internal.getTimestamp();
        flp.mElapsedRealtime = internal.getElapsedRealtime();
        flp.mCoordinateType = internal.getCoordinateType();
        flp.mSource = internal.getSource();
        flp.mSlopeStatus = slopeStatus;
        flp.mTunnelFlag = tunnelFlag;
        flp.mBluetoothLocation = btLocation;
        flp.mHdop = hdop;
        flp.mFixSatelliteNum = fixSatelliteNum;
        return flp;
    }

    /** A platform Location of this fix, its extras carrying the source, tunnel and slope state. */
    public Location toLocation() {
        Location location = new Location("flp");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setAltitude(mAltitude);
        location.setAccuracy(mAccuracy);
        location.setBearing(mBearing);
        location.setSpeed(mSpeed);
        location.setTime(mTimestamp);
        location.setElapsedRealtimeNanos((mElapsedRealtime > 0 ? mElapsedRealtime : SystemClock.elapsedRealtime()) * 1000000);
        Bundle extras = new Bundle();
        extras.putInt("didi_flp_source", mSource);
        extras.putInt("didi_tunnel_flag", mTunnelFlag);
        extras.putInt("didi_slope_status", mSlopeStatus);
        extras.putInt("didi_fix_satellite_num", mFixSatelliteNum);
        location.setExtras(extras);
        return location;
    }

    public double getLatitude() { return mLatitude; }
    public double getLongitude() { return mLongitude; }
    public double getAltitude() { return mAltitude; }
    public float getAccuracy() { return mAccuracy; }
    public float getBearing() { return mBearing; }
    public float getSpeed() { return mSpeed; }
    public long getTimestamp() { return mTimestamp; }
    public void setTimestamp(long timestamp) { mTimestamp = timestamp; }
    public long getElapsedRealtime() { return mElapsedRealtime; }
    public void setElapsedRealtime(long elapsedRealtime) { mElapsedRealtime = elapsedRealtime; }
    public int getCoordinateType() { return mCoordinateType; }
    public int getSource() { return mSource; }
    public void setLineDirection(double lineDirection) { mLineDirection = lineDirection; }
    public String getFlpStrategyVersion() { return mFlpStrategyVersion; }

    @Override
    public String toString() {
        return "FLPLocation{" + mLongitude + "," + mLatitude + ",acc=" + mAccuracy + ",src=" + mSource
                + ",tunnel=" + mTunnelFlag + ",ts=" + mTimestamp + "}";
    }
}
