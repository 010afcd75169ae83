/*
 * Indexes a run of native button records. frompointer wraps a mission's buttonInfo pointer without
 * owning it, and getitem wraps the element at index, which should stay below the mission's
 * buttonCnt.
 */
package com.didi.hawiinav.swig;

public class RGVBIButtonInfo_tArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGVBIButtonInfo_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RGVBIButtonInfo_tArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public RGVBIButtonInfo_t getitem(int index) {
    return new RGVBIButtonInfo_t(swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_getitem(swigCPtr, this, index), true);
  }

  public static RGVBIButtonInfo_tArray frompointer(RGVBIButtonInfo_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_frompointer(RGVBIButtonInfo_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGVBIButtonInfo_tArray(cPtr, false);
  }
}
