/*
 * Stand-in for the VDR SDK's map-match record that navigation hands the fused provider: the
 * planned link, the fix's projection on it (Web Mercator metres), the link direction, and the
 * tunnel lengths the provider writes back.
 */
package com.didi.vdr.entity;

public class VDRLinkInfo {
    public long mPlanLinkID;
    public double mPlanProjLon;
    public double mPLanProjLat;
    public double mPlanDirection;
    public double mTunnelDistance;
    public double mTraveledTunnelDistance;
}
