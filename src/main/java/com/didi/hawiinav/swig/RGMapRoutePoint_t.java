/*
 * Native record of a position on a route: a geo point, a coordinate index and a shape offset. The
 * no-argument constructor allocates one and owns it. getGeoPoint returns a non-owning wrapper over
 * the embedded point, while setGeoPoint passes a point's pointer to the native setter. The type
 * serves as RGGPSPoint_t's route position and as the source argument of RG_PG_DistanceTwoPoint.
 */
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGMapRoutePoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGMapRoutePoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGMapRoutePoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGeoPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_geoPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getGeoPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGMapRoutePoint_t_geoPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  /**
   * coorIdx is an int and shapeOffset a float; both are passed through with no check.
   */
  public void setCoorIdx(int value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_coorIdx_set(swigCPtr, this, value);
  }

  public int getCoorIdx() {
    return swig_hawiinav_didiJNI.RGMapRoutePoint_t_coorIdx_get(swigCPtr, this);
  }

  public void setShapeOffset(float value) {
    swig_hawiinav_didiJNI.RGMapRoutePoint_t_shapeOffset_set(swigCPtr, this, value);
  }

  public float getShapeOffset() {
    return swig_hawiinav_didiJNI.RGMapRoutePoint_t_shapeOffset_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t() {
    this(swig_hawiinav_didiJNI.new_RGMapRoutePoint_t(), true);
  }

}
