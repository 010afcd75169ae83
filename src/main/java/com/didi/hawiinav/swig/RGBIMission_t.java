/*
 * Wraps a native mission record reached through a raw pointer and only reads it. Each getter
 * passes swigCPtr and this to a swig_hawiinav_didiJNI accessor and returns the field. Point and
 * button fields come back as a pointer to the first element with a separate count (showPossCnt,
 * missionCoorsCnt, buttonCnt). To index past the first element, the pointer goes through
 * RGGeoPoint_tArray.frompointer or RGVBIButtonInfo_tArray.frompointer, staying below that count.
 */
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class RGBIMission_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGBIMission_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives obj's raw pointer, or 0 for null, so a mission can be handed to native calls.
   */
  protected static long getCPtr(RGBIMission_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int getMissionId() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionId_get(swigCPtr, this);
  }

  public RGGeoPoint_t getShowPoss() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_showPoss_get(swigCPtr, this);
    // A 0 pointer yields null. Otherwise the wrapper is made non-owning, so deleting it frees
    // nothing.
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public long getShowPossCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_showPossCnt_get(swigCPtr, this);
  }

  public int getShapeType() {
    return swig_hawiinav_didiJNI.RGBIMission_t_shapeType_get(swigCPtr, this);
  }

  public RGGeoPoint_t getMissionCoors() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_missionCoors_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public long getMissionCoorsCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionCoorsCnt_get(swigCPtr, this);
  }

  public int getMissionType() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionType_get(swigCPtr, this);
  }

  /**
   * Title and picture URL arrive as int arrays straight from native, with no conversion here.
   */
  public int[] getMissionTitle() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionTitle_get(swigCPtr, this);
  }

  public int[] getMissionPicUrl() {
    return swig_hawiinav_didiJNI.RGBIMission_t_missionPicUrl_get(swigCPtr, this);
  }

  public BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGBIMission_t_routeId_get(swigCPtr, this);
  }

  public RGVBIButtonInfo_t getButtonInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGBIMission_t_buttonInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGVBIButtonInfo_t(cPtr, false);
  }

  public long getButtonCnt() {
    return swig_hawiinav_didiJNI.RGBIMission_t_buttonCnt_get(swigCPtr, this);
  }
}
