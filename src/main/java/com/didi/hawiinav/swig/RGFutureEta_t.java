/*
 * Read-only view of a native record holding a timestamp string and an int estimate; there are no
 * setters, so values come from the native side, and the public constructor allocates an owned
 * record.
 */
package com.didi.hawiinav.swig;

public class RGFutureEta_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGFutureEta_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGFutureEta_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGFutureEta_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getTimeStamp() {
    // Each call asks the native side again; nothing is cached in Java.
    return swig_hawiinav_didiJNI.RGFutureEta_t_timeStamp_get(swigCPtr, this);
  }

  public int getEta() {
    return swig_hawiinav_didiJNI.RGFutureEta_t_eta_get(swigCPtr, this);
  }

  public RGFutureEta_t() {
    this(swig_hawiinav_didiJNI.new_RGFutureEta_t(), true);
  }

}
