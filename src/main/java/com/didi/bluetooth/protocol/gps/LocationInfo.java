/*
 * A plain holder for one GPS fix exchanged over BLE, with one getter and setter per field. No
 * value is checked, so whatever is set is stored as given, including NaN.
 */
package com.didi.bluetooth.protocol.gps;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * A GPS fix sent over BLE (data type 2).
 */
public class LocationInfo extends BaseBLEData {

    /**
     * The coordinates are floats, unlike the integer projected point of LocationMMInfo.
     */
    private float lng;
    private float lat;
    /**
     * A signed Java byte, so it holds values from -128 to 127.
     */
    private byte source;
    private float accuracy;
    private float bearing;
    private float speed;
    private float altitude;
    /**
     * There are two separate timestamps, the fix's own time and mobileTime, and each is set
     * independently.
     */
    private long locationTime;
    private long mobileTime;

    public float getLng() { return lng; }
    public void setLng(float lng) { this.lng = lng; }
    public float getLat() { return lat; }
    public void setLat(float lat) { this.lat = lat; }
    public byte getSource() { return source; }
    public void setSource(byte source) { this.source = source; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getAltitude() { return altitude; }
    public void setAltitude(float altitude) { this.altitude = altitude; }
    public long getLocationTime() { return locationTime; }
    public void setLocationTime(long locationTime) { this.locationTime = locationTime; }
    public long getMobileTime() { return mobileTime; }
    public void setMobileTime(long mobileTime) { this.mobileTime = mobileTime; }
}
