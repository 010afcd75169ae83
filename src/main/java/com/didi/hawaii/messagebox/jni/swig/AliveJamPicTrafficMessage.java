/*
 * Wraps a native traffic-jam picture message for Java. Each getter and setter passes the held
 * native address and this wrapper to a static accessor in HWMessageBoxJNI, so no field values are
 * stored on the Java side. Int and String fields pass by value. NativeLatlng and StringList fields
 * cross as addresses and come back as non-owning wrappers. The class extends ToastMessage, whose
 * constructor receives the upcast address, and delete releases this class's address before calling
 * the base delete.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class AliveJamPicTrafficMessage extends ToastMessage {
  /**
   * Address of the native object as this subclass type; zero after delete, and accessors then pass
   * that zero to native code.
   */
  private transient long swigCPtr;

  /**
   * The base class gets the address converted by the native upcast call, while this class keeps
   * the unconverted one for its own accessors; cMemoryOwn decides whether delete frees the native
   * object.
   */
  protected AliveJamPicTrafficMessage(long cPtr, boolean cMemoryOwn) {
    super(HWMessageBoxJNI.AliveJamPicTrafficMessage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this object to native code; a null argument maps to the zero address.
   */
  protected static long getCPtr(AliveJamPicTrafficMessage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer and an explicit call cannot interleave. The inherited ownership
   * flag is cleared before the native free, so a second call skips it, and the address is zeroed
   * whether or not this wrapper owned the memory.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HWMessageBoxJNI.delete_AliveJamPicTrafficMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Reached even when this address was already zero, so the base class always gets its own
    // release step.
    super.delete();
  }

  public void setUpdateInterval(int value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_updateInterval_set(swigCPtr, this, value);
  }

  public int getUpdateInterval() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_updateInterval_get(swigCPtr, this);
  }

  public void setBlockLength(int value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_blockLength_set(swigCPtr, this, value);
  }

  public int getBlockLength() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_blockLength_get(swigCPtr, this);
  }

  public void setPriority(int value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_priority_set(swigCPtr, this, value);
  }

  public int getPriority() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_priority_get(swigCPtr, this);
  }

  public void setImgSource(String value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_imgSource_set(swigCPtr, this, value);
  }

  public String getImgSource() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_imgSource_get(swigCPtr, this);
  }

  public void setBlockRoadName(String value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_blockRoadName_set(swigCPtr, this, value);
  }

  public String getBlockRoadName() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_blockRoadName_get(swigCPtr, this);
  }

  public void setPosition(NativeLatlng value) {
    // A null value maps to address zero; passing the Java object as well keeps it reachable while
    // the native call runs.
    HWMessageBoxJNI.AliveJamPicTrafficMessage_position_set(swigCPtr, this, NativeLatlng.getCPtr(value), value);
  }

  public NativeLatlng getPosition() {
    long cPtr = HWMessageBoxJNI.AliveJamPicTrafficMessage_position_get(swigCPtr, this);
    // The wrapper is built with ownership false, so deleting or finalizing it never frees the
    // native position; a zero address becomes null.
    return (cPtr == 0) ? null : new NativeLatlng(cPtr, false);
  }

  public void setBlockImgUrl(StringList value) {
    // Same address-plus-object pattern as setPosition, here for a string list; the other list
    // setters below do the same.
    HWMessageBoxJNI.AliveJamPicTrafficMessage_blockImgUrl_set(swigCPtr, this, StringList.getCPtr(value), value);
  }

  public StringList getBlockImgUrl() {
    long cPtr = HWMessageBoxJNI.AliveJamPicTrafficMessage_blockImgUrl_get(swigCPtr, this);
    // Non-owning like getPosition, and null on a zero address; the other list getters below follow
    // this rule.
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public void setThumbUrl(StringList value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_thumbUrl_set(swigCPtr, this, StringList.getCPtr(value), value);
  }

  public StringList getThumbUrl() {
    long cPtr = HWMessageBoxJNI.AliveJamPicTrafficMessage_thumbUrl_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public void setBlockVideoUrls(StringList value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_blockVideoUrls_set(swigCPtr, this, StringList.getCPtr(value), value);
  }

  public StringList getBlockVideoUrls() {
    long cPtr = HWMessageBoxJNI.AliveJamPicTrafficMessage_blockVideoUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public void setBlockVideoThumbUrls(StringList value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_blockVideoThumbUrls_set(swigCPtr, this, StringList.getCPtr(value), value);
  }

  public StringList getBlockVideoThumbUrls() {
    long cPtr = HWMessageBoxJNI.AliveJamPicTrafficMessage_blockVideoThumbUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public void setJamVideoImageURL(String value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_jamVideoImageURL_set(swigCPtr, this, value);
  }

  public String getJamVideoImageURL() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_jamVideoImageURL_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessage_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessage_status_get(swigCPtr, this);
  }

  public AliveJamPicTrafficMessage() {
    // Allocates a fresh native message and takes ownership, so delete or finalization frees it.
    this(HWMessageBoxJNI.new_AliveJamPicTrafficMessage(), true);
  }

}
