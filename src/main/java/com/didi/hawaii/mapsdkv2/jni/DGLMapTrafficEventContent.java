/*
 * Wraps a native record holding a Bitmap and two float anchor coordinates, with each accessor
 * forwarding to MapEngineJNIBridge using the stored handle. The no-argument constructor creates
 * and owns a native object, while the protected one adopts a pointer with the given ownership.
 * delete, also run by finalize, releases owned memory once and then zeroes the handle.
 */
package com.didi.hawaii.mapsdkv2.jni;

import android.graphics.Bitmap;

public class DGLMapTrafficEventContent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DGLMapTrafficEventContent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DGLMapTrafficEventContent obj) {
    // Null yields handle 0, matching a deleted wrapper.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag first, under the lock, prevents a double free on repeated delete
        // calls.
        swigCMemOwn = false;
        MapEngineJNIBridge.delete_DGLMapTrafficEventContent(swigCPtr);
      }
      // Reached even when not owned, so the wrapper stops using a pointer it never freed.
      swigCPtr = 0;
    }
  }

  public void setBitmap(Bitmap value) {
    MapEngineJNIBridge.DGLMapTrafficEventContent_bitmap_set(swigCPtr, this, value);
  }

  public Bitmap getBitmap() {
    return MapEngineJNIBridge.DGLMapTrafficEventContent_bitmap_get(swigCPtr, this);
  }

  public void setAnchorPointX1(float value) {
    MapEngineJNIBridge.DGLMapTrafficEventContent_anchorPointX1_set(swigCPtr, this, value);
  }

  public float getAnchorPointX1() {
    return MapEngineJNIBridge.DGLMapTrafficEventContent_anchorPointX1_get(swigCPtr, this);
  }

  public void setAnchorPointY1(float value) {
    MapEngineJNIBridge.DGLMapTrafficEventContent_anchorPointY1_set(swigCPtr, this, value);
  }

  public float getAnchorPointY1() {
    return MapEngineJNIBridge.DGLMapTrafficEventContent_anchorPointY1_get(swigCPtr, this);
  }

  public DGLMapTrafficEventContent() {
    this(MapEngineJNIBridge.new_DGLMapTrafficEventContent(), true);
  }

}
