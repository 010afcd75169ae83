/*
 * Java handle on a native GPS fix record, used as input and output of the route matcher. The
 * public no-argument constructor allocates a record and owns it, while the protected constructor
 * wraps an existing pointer with the given ownership. Scalar fields go through two shared
 * string-keyed JNI accessors, one for floats and one for ints. The embedded route position has its
 * own typed accessors. delete, called directly or from finalize, frees the record only when this
 * object owns it.
 */
package com.didi.hawiinav.swig;

public class RGGPSPoint_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGGPSPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGGPSPoint_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native free and the pointer zeroed after, so a second delete
   * or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGGPSPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes value's raw pointer to the native setter; a null value sends pointer 0.
   */
  public void setRouteMapPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_routeMapPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  /**
   * Returns a non-owning wrapper over the route position inside this record, or null for a 0
   * pointer, so deleting the wrapper frees nothing.
   */
  public RGMapRoutePoint_t getRouteMapPos() {
    long cPtr = swig_hawiinav_didiJNI.RGGPSPoint_t_routeMapPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  /**
   * Float fields are addressed by a key string through RGGPSPoint_t_float_set and
   * RGGPSPoint_t_float_get. Each setter and its getter pass the same key, and a new float field
   * needs a matching key in both.
   */
  public void setHeading(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "heading", value);
  }

  public float getHeading() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "heading");
  }

  public void setLocationAccuracy(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "locationAccuracy", value);
  }

  public float getLocationAccuracy() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "locationAccuracy");
  }

  public void setVelocity(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "velocity", value);
  }

  public float getVelocity() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "velocity");
  }

  public void setFlpBearing(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "flpBearing", value);
  }

  public float getFlpBearing() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "flpBearing");
  }

  public void setFlpConfidence(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "flpConfidence", value);
  }

  public float getFlpConfidence() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "flpConfidence");
  }

  public void setVdrConf(float value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_float_set(swigCPtr, "vdrConf", value);
  }

  public float getVdrConf() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_float_get(swigCPtr, "vdrConf");
  }

  /**
   * Int fields (timestamp, flpStatus, source, gpsProvider) use the int accessor with the same key
   * scheme, so the timestamp is limited to a 32-bit int here.
   */
  public void setTimestamp(int value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_int_set(swigCPtr, "timestamp", value);
  }

  public int getTimestamp() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_int_get(swigCPtr, "timestamp");
  }

  public void setFlpStatus(int value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_int_set(swigCPtr, "flpStatus", value);
  }

  public int getFlpStatus() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_int_get(swigCPtr, "flpStatus");
  }

  public void setSource(int value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_int_set(swigCPtr, "source", value);
  }

  public int getSource() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_int_get(swigCPtr, "source");
  }

  public void setGpsProvider(int value) {
    swig_hawiinav_didiJNI.RGGPSPoint_t_int_set(swigCPtr, "gpsProvider", value);
  }

  public int getGpsProvider() {
    return swig_hawiinav_didiJNI.RGGPSPoint_t_int_get(swigCPtr, "gpsProvider");
  }

  /**
   * Allocates a fresh native record and takes ownership, so finalize or delete will free it.
   */
  public RGGPSPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGGPSPoint_t(), true);
  }

}
