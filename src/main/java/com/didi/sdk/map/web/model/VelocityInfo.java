/*
 * An immutable record of a velocity value, a percentage and a direction, with a toString that
 * prints all three.
 */
package com.didi.sdk.map.web.model;

public class VelocityInfo {

    public final float value;
    public final float percent;
    public final Direction direction;

    public VelocityInfo(float value, float percent, Direction direction) {
        this.value = value;
        this.percent = percent;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "{"
                + "value=" + value
                + ", percent=" + percent
                + ", direction=" + direction
                + "}";
    }

    /**
     * The four directions a velocity can point in.
     */
    public static enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

}
