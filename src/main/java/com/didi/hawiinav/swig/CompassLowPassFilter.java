/*
 * Wraps a native compass filter held by a long handle: the public constructor creates and owns it,
 * update passes in values, getValue reads the result and setSmoothFactor tunes it.
 */
package com.didi.hawiinav.swig;

public class CompassLowPassFilter {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CompassLowPassFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CompassLowPassFilter obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and finalization cannot both free the object; zeroing the
   * handle makes later calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_CompassLowPassFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CompassLowPassFilter(float origin, int n) {
    this(swig_hawiinav_didiJNI.new_CompassLowPassFilter(origin, n), true);
  }

  public void update(float newValue) {
    swig_hawiinav_didiJNI.CompassLowPassFilter_update(swigCPtr, this, newValue);
  }

  public float getValue() {
    return swig_hawiinav_didiJNI.CompassLowPassFilter_getValue(swigCPtr, this);
  }

  public void setSmoothFactor(float f) {
    swig_hawiinav_didiJNI.CompassLowPassFilter_setSmoothFactor(swigCPtr, this, f);
  }

}
