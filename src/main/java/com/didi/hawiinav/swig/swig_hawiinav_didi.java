/*
 * Static entry points of the native route matcher. RG_PG_CreateVPHandler returns a handle, or null
 * when native returns 0. That handle is the first argument of the set-route, match and distance
 * calls, and RG_PG_DestroyVPHandler releases it.
 */
package com.didi.hawiinav.swig;

public class swig_hawiinav_didi {

  public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int type) {
    long cPtr = swig_hawiinav_didiJNI.RG_PG_CreateVPHandler(type);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * A null handle reaches native as pointer 0.
   */
  public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void handle) {
    swig_hawiinav_didiJNI.RG_PG_DestroyVPHandler(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * points is the first of count contiguous points, such as the result of
   * RGGeoPoint_tArray.cast().
   */
  public static void RG_PG_SetRoute(SWIGTYPE_p_void handle, RGGeoPoint_t points, int count) {
    swig_hawiinav_didiJNI.RG_PG_SetRoute(SWIGTYPE_p_void.getCPtr(handle), RGGeoPoint_t.getCPtr(points), points, count);
  }

  public static int RG_PG_Match(SWIGTYPE_p_void handle, RGGPSPoint_t gps, RGGPSPoint_t matched) {
    return swig_hawiinav_didiJNI.RG_PG_Match(SWIGTYPE_p_void.getCPtr(handle), RGGPSPoint_t.getCPtr(gps), gps, RGGPSPoint_t.getCPtr(matched), matched);
  }

  public static int RG_PG_DistanceTwoPoint(SWIGTYPE_p_void handle, RGMapRoutePoint_t src, RGGeoPoint_t dst) {
    return swig_hawiinav_didiJNI.RG_PG_DistanceTwoPoint(SWIGTYPE_p_void.getCPtr(handle), RGMapRoutePoint_t.getCPtr(src), src, RGGeoPoint_t.getCPtr(dst), dst);
  }
}
