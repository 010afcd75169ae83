/*
 * Mirrors a native record of voice-prompt data: two int fields and two point fields, each reached
 * through a get/set pair that passes this object's handle to a native accessor. The no-argument
 * constructor allocates and owns the record, and delete frees it only when owned.
 */
package com.didi.hawiinav.swig;

public class RGActionVoiceInfo_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGActionVoiceInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGActionVoiceInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * For example, a record from the constructor has a nonzero handle and owns it, so the first
   * delete frees it and zeroes the handle; a second delete finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGActionVoiceInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGuessDriveDistance(int value) {
    swig_hawiinav_didiJNI.RGActionVoiceInfo_t_guessDriveDistance_set(swigCPtr, this, value);
  }

  public int getGuessDriveDistance() {
    return swig_hawiinav_didiJNI.RGActionVoiceInfo_t_guessDriveDistance_get(swigCPtr, this);
  }

  public void setStartPlayPoint(RGGeoPoint_t value) {
    // A null value is sent as handle 0.
    swig_hawiinav_didiJNI.RGActionVoiceInfo_t_startPlayPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getStartPlayPoint() {
    // The returned point wraps memory inside this record and is not owned, so deleting it frees
    // nothing, and it is valid only while this record lives.
    long cPtr = swig_hawiinav_didiJNI.RGActionVoiceInfo_t_startPlayPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setFinishPlayPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGActionVoiceInfo_t_finishPlayPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getFinishPlayPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGActionVoiceInfo_t_finishPlayPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setDistanceToSetTarget(int value) {
    swig_hawiinav_didiJNI.RGActionVoiceInfo_t_distanceToSetTarget_set(swigCPtr, this, value);
  }

  public int getDistanceToSetTarget() {
    return swig_hawiinav_didiJNI.RGActionVoiceInfo_t_distanceToSetTarget_get(swigCPtr, this);
  }

  public RGActionVoiceInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGActionVoiceInfo_t(), true);
  }

}
