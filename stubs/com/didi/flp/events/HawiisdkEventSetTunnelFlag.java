/*
 * Stand-in for the fused location SDK's EventBus event: the tunnel flag the provider was given.
 */
package com.didi.flp.events;

public class HawiisdkEventSetTunnelFlag {
    public final int tunnelFlag;

    public HawiisdkEventSetTunnelFlag(int tunnelFlag) {
        this.tunnelFlag = tunnelFlag;
    }
}
