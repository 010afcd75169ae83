// Stand-in for the v2 map engine's native library (its swig bridge): there is no native renderer
// here, so the engine's structs that Java fills (bubble contents) are kept as field tables keyed
// by their pointer.
package com.didi.hawaii.mapsdkv2.jni;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Each struct kind that Java fills is a map from field name to value, stored under an integer
 * pointer handed out by alloc. Every access to the table goes through the synchronized static
 * helpers, so all callers share one class lock.
 */
public class MapEngineJNIBridge {

  /**
   * One table holds both struct kinds; a pointer does not record which kind it was allocated as.
   */
  private static final Map<Long, Map<String, Object>> heap = new HashMap<>();
  /**
   * Pointers start at 1 and only grow, so 0 is never a live pointer and a freed pointer is never
   * handed out again.
   */
  private static long next = 1;

  private static synchronized long alloc() {
    heap.put(next, new HashMap<String, Object>());
    return next++;
  }

  private static synchronized void free(long ptr) {
    heap.remove(ptr);
  }

  /**
   * Setting a field on an unknown or freed pointer is ignored.
   */
  private static synchronized void set(long ptr, String field, Object value) {
    Map<String, Object> s = heap.get(ptr);
    if (s != null) {
      s.put(field, value);
    }
  }

  /**
   * Returns the given zero for an unknown pointer, a freed pointer or a field never set. For
   * example, the anchor getters return 0f after delete.
   */
  private static synchronized Object get(long ptr, String field, Object zero) {
    Map<String, Object> s = heap.get(ptr);
    Object v = s == null ? null : s.get(field);
    return v == null ? zero : v;
  }

  /**
   * The Java struct argument s is not used; the pointer p alone selects the field table.
   */
  public static long new_DGLMapCongestContent() { return alloc(); }
  public static void delete_DGLMapCongestContent(long p) { free(p); }
  public static void DGLMapCongestContent_eventID_set(long p, DGLMapCongestContent s, String v) { set(p, "eventID", v); }
  public static String DGLMapCongestContent_eventID_get(long p, DGLMapCongestContent s) { return (String) get(p, "eventID", null); }
  public static void DGLMapCongestContent_bitmap_set(long p, DGLMapCongestContent s, Bitmap v) { set(p, "bitmap", v); }
  public static Bitmap DGLMapCongestContent_bitmap_get(long p, DGLMapCongestContent s) { return (Bitmap) get(p, "bitmap", null); }
  public static void DGLMapCongestContent_anchorPointX1_set(long p, DGLMapCongestContent s, float v) { set(p, "anchorPointX1", v); }
  /**
   * The float is stored boxed as a Float when set, and is unboxed again here by the cast.
   */
  public static float DGLMapCongestContent_anchorPointX1_get(long p, DGLMapCongestContent s) { return (Float) get(p, "anchorPointX1", 0f); }
  public static void DGLMapCongestContent_anchorPointY1_set(long p, DGLMapCongestContent s, float v) { set(p, "anchorPointY1", v); }
  public static float DGLMapCongestContent_anchorPointY1_get(long p, DGLMapCongestContent s) { return (Float) get(p, "anchorPointY1", 0f); }

  public static long new_DGLMapTrafficEventContent() { return alloc(); }
  public static void delete_DGLMapTrafficEventContent(long p) { free(p); }
  public static void DGLMapTrafficEventContent_bitmap_set(long p, DGLMapTrafficEventContent s, Bitmap v) { set(p, "bitmap", v); }
  public static Bitmap DGLMapTrafficEventContent_bitmap_get(long p, DGLMapTrafficEventContent s) { return (Bitmap) get(p, "bitmap", null); }
  public static void DGLMapTrafficEventContent_anchorPointX1_set(long p, DGLMapTrafficEventContent s, float v) { set(p, "anchorPointX1", v); }
  public static float DGLMapTrafficEventContent_anchorPointX1_get(long p, DGLMapTrafficEventContent s) { return (Float) get(p, "anchorPointX1", 0f); }
  public static void DGLMapTrafficEventContent_anchorPointY1_set(long p, DGLMapTrafficEventContent s, float v) { set(p, "anchorPointY1", v); }
  public static float DGLMapTrafficEventContent_anchorPointY1_get(long p, DGLMapTrafficEventContent s) { return (Float) get(p, "anchorPointY1", 0f); }
}
