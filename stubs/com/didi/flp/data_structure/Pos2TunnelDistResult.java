/*
 * Stand-in for the fusion engine's answer to "how far is this fix from the current tunnel".
 */
package com.didi.flp.data_structure;

public class Pos2TunnelDistResult {
    private final double mDist;
    private final boolean mOutTunnel;

    public Pos2TunnelDistResult(double dist, boolean outTunnel) {
        mDist = dist;
        mOutTunnel = outTunnel;
    }

    public double getDist() { return mDist; }
    public boolean isOutTunnel() { return mOutTunnel; }
}
