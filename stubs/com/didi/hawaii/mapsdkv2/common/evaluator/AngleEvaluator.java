/*
 * Stand-in for the v2 map engine's angle evaluator: turns from one bearing to another the short way
 * round (350 to 10 passes 0), the result in [0, 360).
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

public final class AngleEvaluator implements TypeEvaluator<Float> {
    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    private AngleEvaluator() {
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float diff = ((endValue - startValue) % 360 + 540) % 360 - 180;
        float angle = startValue + diff * fraction;
        return (angle % 360 + 360) % 360;
    }
}
