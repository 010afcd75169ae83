/*
 * Stand-in for the GPS quality estimator's buffered network fix and its plan-link features
 * (-1 = unknown); timeStamp in seconds.
 */
package com.didi.flp.data_structure;

public class QualityNL {
    public double lon;
    public double lat;
    public long timeStamp;
    public float minDistPlanLinks = -1;
    public double projLon = -1;
    public double projLat = -1;
    public LinkGeoPointGcj startProj;
    public LinkGeoPointGcj endProj;

    public QualityNL(NetLocation nl) {
        lon = nl.getLon();
        lat = nl.getLat();
        timeStamp = nl.getTimeStamp() / 1000;
    }
}
