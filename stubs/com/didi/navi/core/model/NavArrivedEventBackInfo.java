/*
 * Stand-in for the navigation engine's arrival event: how the arrival was detected, the route and
 * the destination, matched and raw GPS points, and which of the route's destinations (the pass
 * points' index, the end after them) was reached; the arrival speech the route server may send
 * (text, or MP3 data with its offset and length; none here).
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class NavArrivedEventBackInfo {
    private final int callBackType;
    private final String routeId;
    private final LatLng destPoint;
    private final LatLng matchedPoint;
    private final LatLng originalPoint;
    private int destNo;

    public NavArrivedEventBackInfo(int callBackType, String routeId, LatLng destPoint,
                                   LatLng matchedPoint, LatLng originalPoint) {
        this.callBackType = callBackType;
        this.routeId = routeId;
        this.destPoint = destPoint;
        this.matchedPoint = matchedPoint;
        this.originalPoint = originalPoint;
    }

    public int getCallBackType() {
        return callBackType;
    }

    public String getRouteId() {
        return routeId;
    }

    public LatLng getDestPoint() {
        return destPoint;
    }

    public LatLng getMatchedPoint() {
        return matchedPoint;
    }

    public LatLng getOriginalPoint() {
        return originalPoint;
    }

    public NavArrivedEventBackInfo(int callBackType, String routeId, LatLng destPoint,
                                   LatLng matchedPoint, LatLng originalPoint, int destNo) {
        this(callBackType, routeId, destPoint, matchedPoint, originalPoint);
        this.destNo = destNo;
    }

    public int getDestNo() {
        return destNo;
    }

    private String arriveDestionTts;
    private byte[] mp3Data;
    private int modifyMode;
    private long voiceDataOff;
    private long voiceDataLen;

    public String getArriveDestionTts() {
        return arriveDestionTts;
    }

    public byte[] getMp3Data() {
        return mp3Data;
    }

    public int getModifyMode() {
        return modifyMode;
    }

    public long getVoiceDataOff() {
        return voiceDataOff;
    }

    public long getVoiceDataLen() {
        return voiceDataLen;
    }
}
