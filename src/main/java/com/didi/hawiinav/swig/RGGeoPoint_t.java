/*
 * Wraps a native longitude/latitude pair. The public constructor allocates and owns a pair, while
 * wrappers made from other records' pointers do not own theirs.
 */
package com.didi.hawiinav.swig;

public class RGGeoPoint_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGGeoPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGGeoPoint_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes swigCPtr so repeat calls and finalize are no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGGeoPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Longitude and latitude are doubles passed straight through; nothing on the Java side checks
   * their range.
   */
  public void setLng(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_t_lng_set(swigCPtr, this, value);
  }

  public double getLng() {
    return swig_hawiinav_didiJNI.RGGeoPoint_t_lng_get(swigCPtr, this);
  }

  public void setLat(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_t_lat_set(swigCPtr, this, value);
  }

  public double getLat() {
    return swig_hawiinav_didiJNI.RGGeoPoint_t_lat_get(swigCPtr, this);
  }

  public RGGeoPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGGeoPoint_t(), true);
  }

}
