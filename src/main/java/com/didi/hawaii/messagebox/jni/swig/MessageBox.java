/*
 * Holds a native message box. setData loads it from raw bytes or from a native message-array
 * address, and getRouteIds and getMessagesByRouteId read it back as native lists wrapped without
 * ownership. The no-argument constructor owns the native object, and delete or finalization frees
 * it.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class MessageBox {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected MessageBox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MessageBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before freeing, so repeated calls, or a finalizer after an
   * explicit call, free the object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HWMessageBoxJNI.delete_MessageBox(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MessageBox() {
    this(HWMessageBoxJNI.new_MessageBox(), true);
  }

  public void setData(byte[] rawData, int rawDataSize, int rawDataOffset) {
    HWMessageBoxJNI.MessageBox_setData__SWIG_0(swigCPtr, this, rawData, rawDataSize, rawDataOffset);
  }

  public void setData(long iMessageArray) {
    HWMessageBoxJNI.MessageBox_setData__SWIG_1(swigCPtr, this, iMessageArray);
  }

  /**
   * Returns null when the native call yields zero; the list is non-owning, so deleting it never
   * frees the native list.
   */
  public ToastMessageList getMessagesByRouteId(String iRouteId) {
    long cPtr = HWMessageBoxJNI.MessageBox_getMessagesByRouteId(swigCPtr, this, iRouteId);
    return (cPtr == 0) ? null : new ToastMessageList(cPtr, false);
  }

  public StringList getRouteIds() {
    long cPtr = HWMessageBoxJNI.MessageBox_getRouteIds(swigCPtr, this);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

}
