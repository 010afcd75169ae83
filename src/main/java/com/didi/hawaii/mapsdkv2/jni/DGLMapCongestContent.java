/*
 * Wraps a native record holding an event ID, a Bitmap and two float anchor coordinates; each
 * getter and setter forwards to MapEngineJNIBridge with the stored native handle. The public
 * constructor allocates a new native object that this wrapper owns. The protected constructor
 * adopts an existing pointer with ownership chosen by the caller. delete, also reached from
 * finalize, frees native memory only when owned and then zeroes the handle.
 */
package com.didi.hawaii.mapsdkv2.jni;

import android.graphics.Bitmap;

public class DGLMapCongestContent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DGLMapCongestContent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DGLMapCongestContent obj) {
    // A null wrapper maps to handle 0, the same value delete leaves behind.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete; with synchronized, this stops a second
        // call, such as finalize after an explicit delete, from freeing twice.
        swigCMemOwn = false;
        MapEngineJNIBridge.delete_DGLMapCongestContent(swigCPtr);
      }
      // Non-owning wrappers also drop their handle, so later accessors pass 0.
      swigCPtr = 0;
    }
  }

  public void setEventID(String value) {
    MapEngineJNIBridge.DGLMapCongestContent_eventID_set(swigCPtr, this, value);
  }

  public String getEventID() {
    return MapEngineJNIBridge.DGLMapCongestContent_eventID_get(swigCPtr, this);
  }

  public void setBitmap(Bitmap value) {
    MapEngineJNIBridge.DGLMapCongestContent_bitmap_set(swigCPtr, this, value);
  }

  public Bitmap getBitmap() {
    return MapEngineJNIBridge.DGLMapCongestContent_bitmap_get(swigCPtr, this);
  }

  public void setAnchorPointX1(float value) {
    MapEngineJNIBridge.DGLMapCongestContent_anchorPointX1_set(swigCPtr, this, value);
  }

  public float getAnchorPointX1() {
    return MapEngineJNIBridge.DGLMapCongestContent_anchorPointX1_get(swigCPtr, this);
  }

  public void setAnchorPointY1(float value) {
    MapEngineJNIBridge.DGLMapCongestContent_anchorPointY1_set(swigCPtr, this, value);
  }

  public float getAnchorPointY1() {
    return MapEngineJNIBridge.DGLMapCongestContent_anchorPointY1_get(swigCPtr, this);
  }

  public DGLMapCongestContent() {
    this(MapEngineJNIBridge.new_DGLMapCongestContent(), true);
  }

}
