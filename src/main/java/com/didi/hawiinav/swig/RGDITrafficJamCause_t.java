/*
 * Mirrors a native record describing a traffic jam cause: an int type, a long duration, a
 * route-point position, a long light-wait count and an int update time. Each accessor passes this
 * object's handle to a matching native call; the no-argument constructor allocates an owned record
 * and delete releases it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficJamCause_t {
  /**
   * Set from the constructor argument; only an owning wrapper frees the native record in delete.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the record; it is 0 after delete, and getCPtr also returns 0 for a null
   * wrapper.
   */
  private transient long swigCPtr;

  protected RGDITrafficJamCause_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficJamCause_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficJamCause_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCauseType(int value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCause_t_causeType_set(swigCPtr, this, value);
  }

  public int getCauseType() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_causeType_get(swigCPtr, this);
  }

  public void setDurationTime(long value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCause_t_durationTime_set(swigCPtr, this, value);
  }

  public long getDurationTime() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_durationTime_get(swigCPtr, this);
  }

  public void setPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCause_t_pos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getPos() {
    // Each call builds a new non-owning wrapper over the position inside this record, so two calls
    // give distinct Java objects for the same memory.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCause_t_pos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setWaitTrafficLightCount(long value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCause_t_waitTrafficLightCount_set(swigCPtr, this, value);
  }

  public long getWaitTrafficLightCount() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_waitTrafficLightCount_get(swigCPtr, this);
  }

  public void setJamUpdateTime(int value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCause_t_jamUpdateTime_set(swigCPtr, this, value);
  }

  public int getJamUpdateTime() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_jamUpdateTime_get(swigCPtr, this);
  }

  public RGDITrafficJamCause_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamCause_t(), true);
  }

}
