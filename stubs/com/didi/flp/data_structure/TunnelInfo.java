/*
 * Stand-in for the fusion engine's tunnel lengths on the matched link (metres).
 */
package com.didi.flp.data_structure;

public class TunnelInfo {
    private final double mCurrentTunnelDistance;
    private final double mCurrentTraveledTunnelDistance;

    public TunnelInfo(double currentTunnelDistance, double currentTraveledTunnelDistance) {
        mCurrentTunnelDistance = currentTunnelDistance;
        mCurrentTraveledTunnelDistance = currentTraveledTunnelDistance;
    }

    public double getCurrentTunnelDistance() { return mCurrentTunnelDistance; }
    public double getCurrentTraveledTunnelDistance() { return mCurrentTraveledTunnelDistance; }
}
