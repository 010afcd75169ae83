/*
 * Stand-in for the fused location SDK's road link from the road-network (fishbone) query: its
 * shape points and whether it lies on the planned route.
 */
package com.didi.flp.data_structure;

public class LinkBrief {
    public LinkGeoPointGcj[] points;
    public boolean isRoutePlan;
}
