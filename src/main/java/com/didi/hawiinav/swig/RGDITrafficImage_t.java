/*
 * Holds a native traffic-image record. The public constructor allocates a record and owns it, and
 * delete frees it at most once.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficImage_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficImage_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficImage_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native free and the pointer is
   * zeroed after, so a later call or finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficImage_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficImage_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficImage_t(), true);
  }

}
