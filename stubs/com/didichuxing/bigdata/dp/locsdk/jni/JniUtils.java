/*
 * Stand-in for the location SDK's native library (JNI entry points): there is no native
 * coordinate routine here, so a conversion answers 0,0, which the callers take as a native failure
 * and use their Java conversion instead.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

public final class JniUtils {
    private JniUtils() {
    }

    /** {lng, lat, alt} in 1/1024 arc-seconds; all 0: no native result. */
    public static int[] wgToChinaGjc(int flag, int lng, int lat, int alt, int weekNumber, int timeOfWeekSec) {
        return new int[]{0, 0, 0};
    }
}
