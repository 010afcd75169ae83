/*
 * Mirrors a native record that bundles a jam-cause record, an image record and a flag for whether
 * the image is present. Nested records are set by passing their handles and read back as
 * non-owning wrappers over memory inside this record, so those wrappers must not outlive it.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficJamCauseToSDK_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficJamCauseToSDK_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficJamCauseToSDK_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A handle of 0 means already released; ownership is cleared before the native free so nothing
    // is freed twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficJamCauseToSDK_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setJamCauseInfo(RGDITrafficJamCause_t value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamCauseInfo_set(swigCPtr, this, RGDITrafficJamCause_t.getCPtr(value), value);
  }

  public RGDITrafficJamCause_t getJamCauseInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamCauseInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamCause_t(cPtr, false);
  }

  public void setJamImageInfo(RGDITrafficImage_t value) {
    // Passing null sends handle 0 to the native setter.
    swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamImageInfo_set(swigCPtr, this, RGDITrafficImage_t.getCPtr(value), value);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    // Returns null only when the native accessor yields handle 0; otherwise a new non-owning
    // wrapper is built on every call.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamImageInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public void setHasJamImage(boolean value) {
    swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_hasJamImage_set(swigCPtr, this, value);
  }

  public boolean getHasJamImage() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_hasJamImage_get(swigCPtr, this);
  }

  public RGDITrafficJamCauseToSDK_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamCauseToSDK_t(), true);
  }

}
