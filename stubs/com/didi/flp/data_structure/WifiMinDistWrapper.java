/*
 * Stand-in for the fused location SDK's point-to-link result: the distance (metres), the
 * projection and the ends of the nearest link segment.
 */
package com.didi.flp.data_structure;

public class WifiMinDistWrapper {
    public float dist = Float.MAX_VALUE;
    public double projLon = -1;
    public double projLat = -1;
    public LinkGeoPointGcj startPorj;
    public LinkGeoPointGcj endProj;
}
