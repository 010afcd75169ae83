/*
 * Wraps a native latitude and longitude pair whose two double fields are read and written in place
 * through native calls. The no-argument constructor allocates and owns one, while getters such as
 * AliveJamPicTrafficMessage.getPosition create non-owning views of an existing pair.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class NativeLatlng {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NativeLatlng(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NativeLatlng obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native pair only when this wrapper owns it; a non-owning wrapper just drops its
   * address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HWMessageBoxJNI.delete_NativeLatlng(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLat(double value) {
    HWMessageBoxJNI.NativeLatlng_lat_set(swigCPtr, this, value);
  }

  public double getLat() {
    return HWMessageBoxJNI.NativeLatlng_lat_get(swigCPtr, this);
  }

  public void setLng(double value) {
    HWMessageBoxJNI.NativeLatlng_lng_set(swigCPtr, this, value);
  }

  public double getLng() {
    return HWMessageBoxJNI.NativeLatlng_lng_get(swigCPtr, this);
  }

  public NativeLatlng() {
    this(HWMessageBoxJNI.new_NativeLatlng(), true);
  }

}
