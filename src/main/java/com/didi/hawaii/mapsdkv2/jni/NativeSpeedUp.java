// Stand-in for the v2 map engine's native arithmetic helpers: the interpolation is done in Java.
package com.didi.hawaii.mapsdkv2.jni;

public class NativeSpeedUp {

  /**
   * Straight-line interpolation: start 10, end 20, fraction 0.25 gives 12.5. Fractions outside
   * 0..1 extrapolate past the ends.
   */
  public static double doubleEvaluateNative(double start, double end, float fraction) {
    return start + (end - start) * fraction;
  }
}
