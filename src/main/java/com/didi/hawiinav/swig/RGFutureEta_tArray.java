/*
 * Wraps a native array of RGFutureEta_t records: the int constructor allocates and owns one of
 * that length, getitem and setitem work by index, cast exposes the first element, and frompointer
 * views an existing record pointer as an array.
 */
package com.didi.hawiinav.swig;

public class RGFutureEta_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGFutureEta_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGFutureEta_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGFutureEta_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGFutureEta_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGFutureEta_tArray(nelements), true);
  }

  /**
   * The result is marked owned, so deleting it releases what the native getter returned; no bounds
   * check is done in Java.
   */
  public RGFutureEta_t getitem(int index) {
    return new RGFutureEta_t(swig_hawiinav_didiJNI.RGFutureEta_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGFutureEta_t value) {
    swig_hawiinav_didiJNI.RGFutureEta_tArray_setitem(swigCPtr, this, index, RGFutureEta_t.getCPtr(value), value);
  }

  public RGFutureEta_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGFutureEta_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGFutureEta_t(cPtr, false);
  }

  public static RGFutureEta_tArray frompointer(RGFutureEta_t t) {
    // The array view is not owned, so deleting it leaves the records to their owner.
    long cPtr = swig_hawiinav_didiJNI.RGFutureEta_tArray_frompointer(RGFutureEta_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGFutureEta_tArray(cPtr, false);
  }

}
