/*
 * Wraps a native array of RGRouteFutureEta_t records with the same scheme as the RGFutureEta_t
 * array: an owning allocation from the int constructor, indexed reads and writes, a cast to the
 * first element, and frompointer for a non-owning view of an existing pointer.
 */
package com.didi.hawiinav.swig;

public class RGRouteFutureEta_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGRouteFutureEta_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGRouteFutureEta_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteFutureEta_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGRouteFutureEta_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGRouteFutureEta_tArray(nelements), true);
  }

  public RGRouteFutureEta_t getitem(int index) {
    // Unlike cast, the wrapper returned here owns its handle and frees it on delete; the index
    // goes to the native call unchecked.
    return new RGRouteFutureEta_t(swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGRouteFutureEta_t value) {
    swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_setitem(swigCPtr, this, index, RGRouteFutureEta_t.getCPtr(value), value);
  }

  public RGRouteFutureEta_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_cast(swigCPtr, this);
    // Non-owning: this wrapper stays valid only while this array's memory does.
    return (cPtr == 0) ? null : new RGRouteFutureEta_t(cPtr, false);
  }

  public static RGRouteFutureEta_tArray frompointer(RGRouteFutureEta_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_frompointer(RGRouteFutureEta_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGRouteFutureEta_tArray(cPtr, false);
  }

}
