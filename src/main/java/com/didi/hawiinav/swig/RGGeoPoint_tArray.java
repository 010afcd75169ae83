/*
 * Native array of geo points. The int constructor allocates nelements points and owns them, and
 * getitem and setitem read and write elements by index. cast exposes the first element as an
 * RGGeoPoint_t, which fits calls that take a point plus a count, such as RG_PG_SetRoute.
 */
package com.didi.hawiinav.swig;

public class RGGeoPoint_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGGeoPoint_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGGeoPoint_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGGeoPoint_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGGeoPoint_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGGeoPoint_tArray(nelements), true);
  }

  /**
   * The result is flagged as owning, so its delete or finalize hands the returned point to
   * delete_RGGeoPoint_t. No bounds check is made on the Java side.
   */
  public RGGeoPoint_t getitem(int index) {
    return new RGGeoPoint_t(swig_hawiinav_didiJNI.RGGeoPoint_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGGeoPoint_tArray_setitem(swigCPtr, this, index, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGGeoPoint_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  /**
   * Views an existing point pointer as an array without owning it; a null t is passed as pointer
   * 0.
   */
  public static RGGeoPoint_tArray frompointer(RGGeoPoint_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGGeoPoint_tArray_frompointer(RGGeoPoint_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGGeoPoint_tArray(cPtr, false);
  }

}
