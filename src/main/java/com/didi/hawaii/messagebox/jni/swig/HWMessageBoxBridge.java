/*
 * Exposes static native integers, one per message kind, as Java getters and setters. Each call
 * reads or writes the native value directly with nothing cached here, so a value set through one
 * setter is what the matching getter returns next anywhere in the process.
 */
package com.didi.hawaii.messagebox.jni.swig;

public final class HWMessageBoxBridge {
  /**
   * Writes straight to the native global; there is no instance, so no address or wrapper argument
   * is involved.
   */
  public static void setToastMessageType(int value) {
    HWMessageBoxJNI.ToastMessageType_set(value);
  }

  public static int getToastMessageType() {
    return HWMessageBoxJNI.ToastMessageType_get();
  }

  public static void setTrafficJamType(int value) {
    HWMessageBoxJNI.TrafficJamType_set(value);
  }

  public static int getTrafficJamType() {
    return HWMessageBoxJNI.TrafficJamType_get();
  }

  public static void setRestrictAreaMessageType(int value) {
    HWMessageBoxJNI.RestrictAreaMessageType_set(value);
  }

  public static int getRestrictAreaMessageType() {
    return HWMessageBoxJNI.RestrictAreaMessageType_get();
  }

  public static void setTrafficDescriptorMessageType(int value) {
    HWMessageBoxJNI.TrafficDescriptorMessageType_set(value);
  }

  public static int getTrafficDescriptorMessageType() {
    return HWMessageBoxJNI.TrafficDescriptorMessageType_get();
  }

  public static void setAliveJamPicTrafficMessageType(int value) {
    HWMessageBoxJNI.AliveJamPicTrafficMessageType_set(value);
  }

  public static int getAliveJamPicTrafficMessageType() {
    return HWMessageBoxJNI.AliveJamPicTrafficMessageType_get();
  }

  public static void setTrafficEventMessageType(int value) {
    HWMessageBoxJNI.TrafficEventMessageType_set(value);
  }

  public static int getTrafficEventMessageType() {
    return HWMessageBoxJNI.TrafficEventMessageType_get();
  }

}
