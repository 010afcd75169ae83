/*
 * Stand-in for the GPS quality estimator's buffered fix and its link features (-1 = unknown);
 * timeStamp is in seconds, as the estimator's windows (15, 60, 120, 150) count.
 */
package com.didi.flp.data_structure;

import com.didi.flp.v2.entity.InternalLocation;

public class LocationWithQuality {
    public double lon;
    public double lat;
    public float speed;
    public float bearing;
    public long timeStamp;
    public float vdrAngle = -1;
    public int vdrBearingSrc;
    public float vdrAngleChange = 361.0F;
    public float minDistAllLinks = -1;
    public float minDistPlanLinks = -1;
    public float percentDist50 = -1;
    public double planLinkProjX = -1;
    public double planLinkProjY = -1;
    public LinkGeoPointGcj startProj;
    public LinkGeoPointGcj endProj;
    public int qualityOut = -1;

    public LocationWithQuality(InternalLocation location) {
        lon = location.getLongitude();
        lat = location.getLatitude();
        speed = location.getSpeed();
        bearing = location.getBearing();
        timeStamp = location.getTimestamp() / 1000;
    }
}
