/*
 * Reads a native button record. Title and picture URL come back as int arrays and type and value
 * as ints, each fetched through JNI on every call.
 */
package com.didi.hawiinav.swig;

public class RGVBIButtonInfo_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGVBIButtonInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, otherwise the raw pointer.
   */
  protected static long getCPtr(RGVBIButtonInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int[] getButtonTitle() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonTitle_get(swigCPtr, this);
  }

  public int getButtonType() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonType_get(swigCPtr, this);
  }

  public int getButtonValue() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonValue_get(swigCPtr, this);
  }

  public int[] getButtonPicUrl() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonPicUrl_get(swigCPtr, this);
  }
}
