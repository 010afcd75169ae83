/*
 * Declares the native entry points used by the wrapper classes and loads the native library when
 * the class initializes. Instance accessors share one shape: the native object's address first,
 * then the Java wrapper, then any value. Object-valued fields and results travel as long
 * addresses, where zero means none, and the Java classes decide ownership when they wrap them.
 * new_ functions allocate objects the wrapper then owns, delete_ functions free them, and
 * SWIGUpcast functions convert a derived message address for its base type.
 */
package com.didi.hawaii.messagebox.jni.swig;

public final class HWMessageBoxJNI {
  static {
    try {
      System.loadLibrary("hawiinav");
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  /**
   * Static getter and setter for a native global with no object address; HWMessageBoxBridge wraps
   * these pairs.
   */
  public static final native int ToastMessageType_get();

  public static final native void ToastMessageType_set(int value);

  /**
   * Returns the address of the message's event-id list, or zero for none.
   */
  public static final native long ToastMessage_eventIds_get(long cPtr, ToastMessage self);

  /**
   * Takes the list both as an address and as a wrapper, so the wrapper stays reachable for the
   * duration of the call.
   */
  public static final native void ToastMessage_eventIds_set(long cPtr, ToastMessage self, long valuePtr, StringList value);

  public static final native String ToastMessage_msg_get(long cPtr, ToastMessage self);

  public static final native void ToastMessage_msg_set(long cPtr, ToastMessage self, String value);

  public static final native String ToastMessage_routeId_get(long cPtr, ToastMessage self);

  public static final native void ToastMessage_routeId_set(long cPtr, ToastMessage self, String value);

  public static final native int ToastMessage_type_get(long cPtr, ToastMessage self);

  public static final native void ToastMessage_type_set(long cPtr, ToastMessage self, int value);

  public static final native String ToastMessage_uniqId_get(long cPtr, ToastMessage self);

  public static final native void ToastMessage_uniqId_set(long cPtr, ToastMessage self, String value);

  /**
   * Returns a newly allocated native address; a wrapper built with ownership frees it through the
   * matching delete function.
   */
  public static final native long new_ToastMessage();

  public static final native void delete_ToastMessage(long cPtr);

  public static final native int TrafficJamType_get();

  public static final native void TrafficJamType_set(int value);

  /**
   * Latitude and longitude are doubles read and written in place on the native object at cPtr.
   */
  public static final native double NativeLatlng_lat_get(long cPtr, NativeLatlng self);

  public static final native void NativeLatlng_lat_set(long cPtr, NativeLatlng self, double value);

  public static final native double NativeLatlng_lng_get(long cPtr, NativeLatlng self);

  public static final native void NativeLatlng_lng_set(long cPtr, NativeLatlng self, double value);

  public static final native long new_NativeLatlng();

  public static final native void delete_NativeLatlng(long cPtr);

  public static final native int RestrictAreaMessageType_get();

  public static final native void RestrictAreaMessageType_set(int value);

  public static final native int RestrictAreaMessage_dataSize_get(long cPtr, RestrictAreaMessage self);

  public static final native void RestrictAreaMessage_dataSize_set(long cPtr, RestrictAreaMessage self, int value);

  public static final native long RestrictAreaMessage_data_get(long cPtr, RestrictAreaMessage self);

  /**
   * Unlike the list setters, only a bare address is passed here, with no wrapper object alongside
   * it.
   */
  public static final native void RestrictAreaMessage_data_set(long cPtr, RestrictAreaMessage self, long valuePtr);

  /**
   * Converts a derived-message address into the address of its base type.
   */
  public static final native long RestrictAreaMessage_SWIGUpcast(long cPtr);

  public static final native long new_RestrictAreaMessage();

  public static final native void delete_RestrictAreaMessage(long cPtr);

  public static final native int TrafficDescriptorMessageType_get();

  public static final native void TrafficDescriptorMessageType_set(int value);

  public static final native long TrafficDescriptorMessage_tagPosition_get(long cPtr, TrafficDescriptorMessage self);

  public static final native void TrafficDescriptorMessage_tagPosition_set(long cPtr, TrafficDescriptorMessage self, long valuePtr, NativeLatlng value);

  public static final native String TrafficDescriptorMessage_tagValue_get(long cPtr, TrafficDescriptorMessage self);

  public static final native void TrafficDescriptorMessage_tagValue_set(long cPtr, TrafficDescriptorMessage self, String value);

  public static final native String TrafficDescriptorMessage_toastInfo_get(long cPtr, TrafficDescriptorMessage self);

  public static final native void TrafficDescriptorMessage_toastInfo_set(long cPtr, TrafficDescriptorMessage self, String value);

  public static final native long TrafficDescriptorMessage_SWIGUpcast(long cPtr);

  public static final native long new_TrafficDescriptorMessage();

  public static final native void delete_TrafficDescriptorMessage(long cPtr);

  public static final native int AliveJamPicTrafficMessageType_get();

  public static final native void AliveJamPicTrafficMessageType_set(int value);

  /**
   * Jam picture message accessors; int and String fields pass by value, while the position and
   * list fields further down pass addresses.
   */
  public static final native int AliveJamPicTrafficMessage_updateInterval_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_updateInterval_set(long cPtr, AliveJamPicTrafficMessage self, int value);

  public static final native int AliveJamPicTrafficMessage_blockLength_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_blockLength_set(long cPtr, AliveJamPicTrafficMessage self, int value);

  public static final native int AliveJamPicTrafficMessage_priority_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_priority_set(long cPtr, AliveJamPicTrafficMessage self, int value);

  public static final native String AliveJamPicTrafficMessage_imgSource_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_imgSource_set(long cPtr, AliveJamPicTrafficMessage self, String value);

  public static final native String AliveJamPicTrafficMessage_blockRoadName_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_blockRoadName_set(long cPtr, AliveJamPicTrafficMessage self, String value);

  /**
   * Returns an address that AliveJamPicTrafficMessage wraps without ownership, or zero.
   */
  public static final native long AliveJamPicTrafficMessage_position_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_position_set(long cPtr, AliveJamPicTrafficMessage self, long valuePtr, NativeLatlng value);

  public static final native long AliveJamPicTrafficMessage_blockImgUrl_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_blockImgUrl_set(long cPtr, AliveJamPicTrafficMessage self, long valuePtr, StringList value);

  public static final native long AliveJamPicTrafficMessage_thumbUrl_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_thumbUrl_set(long cPtr, AliveJamPicTrafficMessage self, long valuePtr, StringList value);

  public static final native long AliveJamPicTrafficMessage_blockVideoUrls_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_blockVideoUrls_set(long cPtr, AliveJamPicTrafficMessage self, long valuePtr, StringList value);

  public static final native long AliveJamPicTrafficMessage_blockVideoThumbUrls_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_blockVideoThumbUrls_set(long cPtr, AliveJamPicTrafficMessage self, long valuePtr, StringList value);

  public static final native String AliveJamPicTrafficMessage_jamVideoImageURL_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_jamVideoImageURL_set(long cPtr, AliveJamPicTrafficMessage self, String value);

  public static final native int AliveJamPicTrafficMessage_status_get(long cPtr, AliveJamPicTrafficMessage self);

  public static final native void AliveJamPicTrafficMessage_status_set(long cPtr, AliveJamPicTrafficMessage self, int value);

  /**
   * Called by the AliveJamPicTrafficMessage constructor to give its ToastMessage base the address
   * it needs.
   */
  public static final native long AliveJamPicTrafficMessage_SWIGUpcast(long cPtr);

  public static final native long new_AliveJamPicTrafficMessage();

  public static final native void delete_AliveJamPicTrafficMessage(long cPtr);

  public static final native int TrafficEventMessageType_get();

  public static final native void TrafficEventMessageType_set(int value);

  public static final native int TrafficEventMessage_dataSize_get(long cPtr, TrafficEventMessage self);

  public static final native void TrafficEventMessage_dataSize_set(long cPtr, TrafficEventMessage self, int value);

  public static final native long TrafficEventMessage_data_get(long cPtr, TrafficEventMessage self);

  /**
   * Like RestrictAreaMessage_data_set, this passes a bare address with no wrapper object.
   */
  public static final native void TrafficEventMessage_data_set(long cPtr, TrafficEventMessage self, long valuePtr);

  public static final native long TrafficEventMessage_SWIGUpcast(long cPtr);

  public static final native long new_TrafficEventMessage();

  public static final native void delete_TrafficEventMessage(long cPtr);

  /**
   * The __SWIG_0 and __SWIG_1 suffixes tell apart two overloaded native constructors: one with no
   * arguments and one taking a size.
   */
  public static final native long new_StringList__SWIG_0();

  public static final native long new_StringList__SWIG_1(long size);

  public static final native boolean StringList_isEmpty(long cPtr, StringList self);

  public static final native void StringList_clear(long cPtr, StringList self);

  public static final native void StringList_add(long cPtr, StringList self, String value);

  public static final native String StringList_get(long cPtr, StringList self, int index);

  public static final native void StringList_set(long cPtr, StringList self, int index, String value);

  /**
   * Size and capacity come back as long, while get and set take an int index.
   */
  public static final native long StringList_size(long cPtr, StringList self);

  public static final native long StringList_capacity(long cPtr, StringList self);

  public static final native void StringList_reserve(long cPtr, StringList self, long capacity);

  public static final native void delete_StringList(long cPtr);

  public static final native long new_ToastMessageList__SWIG_0();

  public static final native long new_ToastMessageList__SWIG_1(long size);

  public static final native boolean ToastMessageList_isEmpty(long cPtr, ToastMessageList self);

  public static final native void ToastMessageList_clear(long cPtr, ToastMessageList self);

  /**
   * The message passes both as an address and as its wrapper, matching the other object-valued
   * setters.
   */
  public static final native void ToastMessageList_add(long cPtr, ToastMessageList self, long valuePtr, ToastMessage value);

  /**
   * Returns the address of the element at index, which the Java side must wrap itself.
   */
  public static final native long ToastMessageList_get(long cPtr, ToastMessageList self, int index);

  public static final native void ToastMessageList_set(long cPtr, ToastMessageList self, int index, long valuePtr, ToastMessage value);

  public static final native long ToastMessageList_size(long cPtr, ToastMessageList self);

  public static final native long ToastMessageList_capacity(long cPtr, ToastMessageList self);

  public static final native void ToastMessageList_reserve(long cPtr, ToastMessageList self, long capacity);

  public static final native void delete_ToastMessageList(long cPtr);

  /**
   * count is the element count of the new native array, which CharArray's public constructor then
   * owns.
   */
  public static final native long new_CharArray(int count);

  public static final native void delete_CharArray(long cPtr);

  public static final native short CharArray_getitem(long cPtr, CharArray self, int index);

  public static final native void CharArray_setitem(long cPtr, CharArray self, int index, short value);

  /**
   * cast and frompointer convert between the array object and a bare unsigned-char address, one in
   * each direction.
   */
  public static final native long CharArray_cast(long cPtr, CharArray self);

  public static final native long CharArray_frompointer(long pointer);

  /**
   * Takes the route id as a Java String and returns a list address, or zero; MessageBox wraps it
   * without ownership.
   */
  public static final native long MessageBox_getMessagesByRouteId(long cPtr, MessageBox self, String routeId);

  public static final native long MessageBox_getRouteIds(long cPtr, MessageBox self);

  public static final native long new_MessageBox();

  public static final native void delete_MessageBox(long cPtr);

  /**
   * The byte-array overload passes the Java array with caller-given size and offset; the other
   * overload passes a bare address for a message array.
   */
  public static final native void MessageBox_setData__SWIG_0(long cPtr, MessageBox self, byte[] rawData, int rawDataSize, int rawDataOffset);

  public static final native void MessageBox_setData__SWIG_1(long cPtr, MessageBox self, long messageArray);
}
