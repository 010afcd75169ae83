/*
 * Stand-in for the Yoga layout engine: a style value (NaN when unset).
 */
package com.facebook.yoga;

public class YogaValue {

    /**
     * Keeps no unit, unlike Yoga's YogaValue.
     */
    public final float value;

    public YogaValue(float value) {
        this.value = value;
    }
}
