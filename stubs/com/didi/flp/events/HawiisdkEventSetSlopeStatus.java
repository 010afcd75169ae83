/*
 * Stand-in for the fused location SDK's EventBus event: the slope (elevated road) status the
 * provider was given.
 */
package com.didi.flp.events;

public class HawiisdkEventSetSlopeStatus {
    public final int slopeStatus;

    public HawiisdkEventSetSlopeStatus(int slopeStatus) {
        this.slopeStatus = slopeStatus;
    }
}
