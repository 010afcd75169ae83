/*
 * Stand-in for the map SDK's traffic hint area: the screen region between the speed marker (top
 * left) and the car marker (bottom right) in which traffic hint bubbles may show.
 */
package com.didi.map.base.bubble;

import android.graphics.PointF;

public final class TrafficHintShowBarn {
    public final float topLeftRadius;
    public final PointF topLeftCenter;
    public final PointF bottomRightCenter;
    public final float bottomRightRadius;

    private TrafficHintShowBarn(float topLeftRadius, PointF topLeftCenter, PointF bottomRightCenter, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topLeftCenter = topLeftCenter;
        this.bottomRightCenter = bottomRightCenter;
        this.bottomRightRadius = bottomRightRadius;
    }

    public static TrafficHintShowBarn makeBarn(float topLeftRadius, PointF topLeftCenter, PointF bottomRightCenter,
                                               float bottomRightRadius) {
        return new TrafficHintShowBarn(topLeftRadius, topLeftCenter, bottomRightCenter, bottomRightRadius);
    }
}
