/*
 * Holds a pointer to RGFutureEta_t entries and an int count, both read-only here.
 * getFeatureEtaList gives the pointed-to entry as a non-owning wrapper, which
 * RGFutureEta_tArray.frompointer can turn into an indexable view; the count is read separately.
 */
package com.didi.hawiinav.swig;

public class RGRouteFutureEta_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGRouteFutureEta_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGRouteFutureEta_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteFutureEta_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGFutureEta_t getFeatureEtaList() {
    // Null when the stored pointer is 0.
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_t_featureEtaList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGFutureEta_t(cPtr, false);
  }

  public int getFeatureEtaCount() {
    return swig_hawiinav_didiJNI.RGRouteFutureEta_t_featureEtaCount_get(swigCPtr, this);
  }

  public RGRouteFutureEta_t() {
    this(swig_hawiinav_didiJNI.new_RGRouteFutureEta_t(), true);
  }

}
