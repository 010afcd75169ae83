/*
 * A plain holder for one map-matched fix over BLE, with one getter and setter per field. Values
 * are stored unchecked and stay 0 until they are set.
 */
package com.didi.bluetooth.protocol.gps;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * A map-matched fix sent over BLE (data type 3): road link and projected point.
 */
public class LocationMMInfo extends BaseBLEData {

    private long locationTime;
    private long linkId;
    /**
     * The projected point is stored as integers, while LocationInfo keeps its coordinates as
     * floats.
     */
    private int projLng;
    private int projLat;

    public long getLocationTime() { return locationTime; }
    public void setLocationTime(long locationTime) { this.locationTime = locationTime; }
    public long getLinkId() { return linkId; }
    public void setLinkId(long linkId) { this.linkId = linkId; }
    public int getProjLng() { return projLng; }
    public void setProjLng(int projLng) { this.projLng = projLng; }
    public int getProjLat() { return projLat; }
    public void setProjLat(int projLat) { this.projLat = projLat; }
}
