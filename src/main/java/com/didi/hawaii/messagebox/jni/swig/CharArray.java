/*
 * Wraps a native array of unsigned chars. The public constructor allocates and owns one of a given
 * length. cast and frompointer convert between it and a bare pointer type without taking
 * ownership, and items are read and written one index at a time through native calls.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class CharArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CharArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HWMessageBoxJNI.delete_CharArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharArray(int nelements) {
    this(HWMessageBoxJNI.new_CharArray(nelements), true);
  }

  /**
   * Returns short because an unsigned char ranges from 0 to 255, past Java byte's maximum of 127;
   * a stored 200 reads back as 200.
   */
  public short getitem(int index) {
    return HWMessageBoxJNI.CharArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, short value) {
    HWMessageBoxJNI.CharArray_setitem(swigCPtr, this, index, value);
  }

  public SWIGTYPE_p_unsigned_char cast() {
    long cPtr = HWMessageBoxJNI.CharArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * Wraps the given pointer without ownership, so this array's delete never frees it; a zero
   * result gives null.
   */
  public static CharArray frompointer(SWIGTYPE_p_unsigned_char t) {
    long cPtr = HWMessageBoxJNI.CharArray_frompointer(SWIGTYPE_p_unsigned_char.getCPtr(t));
    return (cPtr == 0) ? null : new CharArray(cPtr, false);
  }

}
