/* Stand-in for the decoder library's math helpers: ZXing's MathUtils does the work. */
package com.didi.dqr.common.detector;

public final class MathUtils {

    private MathUtils() {
    }

    public static float distance(float aX, float aY, float bX, float bY) {
        return com.google.zxing.common.detector.MathUtils.distance(aX, aY, bX, bY);
    }
}
