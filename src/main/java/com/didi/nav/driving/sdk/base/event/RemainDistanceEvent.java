/*
 * Holds one int distance, set at construction and changeable afterwards.
 */
package com.didi.nav.driving.sdk.base.event;

/**
 * Description：剩余路程距离事件
 */
public class RemainDistanceEvent {
    private int remainDistance;

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public int getRemainDistance() {
        return remainDistance;
    }


    /**
     * This is the only constructor, so every instance starts with an explicit value.
     */
    public RemainDistanceEvent(int remainDistance) {
        this.remainDistance = remainDistance;
    }
}
