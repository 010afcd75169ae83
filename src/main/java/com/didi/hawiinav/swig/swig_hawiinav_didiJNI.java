// Stand-in for the native navigation engine library (libhawiinav) behind the swig classes: there is
// no native code here, so this class keeps the engine's structs as field tables in an emulated
// native heap (a pointer is a key; an array of n structs takes n consecutive pointers) and does the
// route work in Java: a route handle takes a polyline, RG_PG_Match places each fed GPS point on it,
// never behind the last matched point, and RG_PG_DistanceTwoPoint measures along the route.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static and shared by every caller. Structs live in heap as field maps keyed by a
 * long pointer, and route handles also index matchers. The helpers that touch heap, and the RG_PG_
 * calls, synchronize on the class.
 */
public class swig_hawiinav_didiJNI {

  /** A GPS point farther than this from the route does not match it (metres). */
  static final double MATCH_RADIUS = 50;
  /**
   * RG_PG_Match's result when a point is placed on the route; every non-match returns 0.
   */
  static final int MATCHED_OK = 0x02;

  /**
   * Maps a pointer to the field map of one struct. A key starting with "@" holds, as a Long, the
   * pointer of a nested struct, which free and copy follow. Other keys hold plain values.
   */
  private static final Map<Long, Map<String, Object>> heap = new HashMap<>();
  /**
   * Maps a base pointer to the element count of each alloc call, single structs included (count
   * 1). freeArray reads it to know how many consecutive pointers to drop.
   */
  private static final Map<Long, Integer> arrays = new HashMap<>();
  /**
   * Starts at 1, so 0 is never handed out and can act as a null pointer, as copy's dst check
   * assumes.
   */
  private static long next = 1;

  // ---- emulated native heap ----

  private static synchronized long alloc(int n) {
    long base = next;
    for (int i = 0; i < n; i++) {
      heap.put(base + i, new HashMap<String, Object>());
    }
    // Example: with next = 5, alloc(3) returns 5, makes structs 5, 6 and 7 and moves next to 8.
    // alloc(0) makes no struct but still moves next by 1, so its base is never handed out again.
    next += Math.max(n, 1);
    arrays.put(base, n);
    return base;
  }

  private static synchronized void free(long ptr) {
    // Nested "@" members are freed with their owner, depth first. Plain Long fields that hold
    // pointers, such as featureEtaList, are not followed.
    Map<String, Object> s = heap.remove(ptr);
    arrays.remove(ptr);
    if (s != null) {
      for (Map.Entry<String, Object> e : s.entrySet()) {
        if (e.getKey().startsWith("@")) {
          free((Long) e.getValue());
        }
      }
    }
  }

  private static synchronized void freeArray(long ptr) {
    // Drops the n consecutive structs starting at the base; an unknown base removes nothing.
    Integer n = arrays.remove(ptr);
    for (int i = 0; n != null && i < n; i++) {
      heap.remove(ptr + i);
    }
  }

  private static synchronized Object get(long ptr, String field, Object zero) {
    Map<String, Object> s = heap.get(ptr);
    Object v = s == null ? null : s.get(field);
    // An unknown pointer or unset field yields the given zero, so getters never see null. The
    // caller's cast must match the stored type: "lat" is always written as a Double, so reading it
    // as Float would throw ClassCastException.
    return v == null ? zero : v;
  }

  private static synchronized void set(long ptr, String field, Object value) {
    Map<String, Object> s = heap.get(ptr);
    // Writes to a freed or never-allocated pointer, including 0, are dropped without error.
    if (s != null) {
      s.put(field, value);
    }
  }

  /** Pointer of a struct held inside another (allocated with it on first use). */
  private static synchronized long member(long ptr, String field) {
    Long p = (Long) get(ptr, field, null);
    // The nested struct is created on first access, so getters such as
    // RGGPSPoint_t_routeMapPos_get always return a live pointer. If ptr itself has no struct, set
    // drops the link, and each call returns a new, unlinked struct.
    if (p == null) {
      p = alloc(1);
      set(ptr, field, p);
    }
    return p;
  }

  /** Struct assignment: copies every field, members by value. */
  private static synchronized void copy(long dst, long src) {
    Map<String, Object> from = heap.get(src);
    // Copying from an unknown source, or into pointer 0, does nothing.
    if (from == null || dst == 0) {
      return;
    }
    for (Map.Entry<String, Object> e : from.entrySet()) {
      // Nested structs are copied into dst's own member instead of sharing src's pointer, so later
      // edits to one side's member don't reach the other. Plain values such as int[] are shared by
      // reference. Fields present only in dst are kept.
      if (e.getKey().startsWith("@")) {
        copy(member(dst, e.getKey()), (Long) e.getValue());
      } else {
        set(dst, e.getKey(), e.getValue());
      }
    }
  }

  private static long copyOf(long src) {
    // Array getitem returns this fresh copy, so changing the returned struct leaves the array
    // element as it was; only setitem writes back.
    long p = alloc(1);
    copy(p, src);
    return p;
  }

  // ---- structs ----

  public static long new_RGGeoPoint_t() { return alloc(1); }
  public static void delete_RGGeoPoint_t(long p) { free(p); }
  public static void RGGeoPoint_t_lng_set(long p, RGGeoPoint_t s, double v) { set(p, "lng", v); }
  public static double RGGeoPoint_t_lng_get(long p, RGGeoPoint_t s) { return (Double) get(p, "lng", 0d); }
  public static void RGGeoPoint_t_lat_set(long p, RGGeoPoint_t s, double v) { set(p, "lat", v); }
  public static double RGGeoPoint_t_lat_get(long p, RGGeoPoint_t s) { return (Double) get(p, "lat", 0d); }

  public static long new_RGGeoPoint_tArray(int n) { return alloc(n); }
  public static void delete_RGGeoPoint_tArray(long p) { freeArray(p); }
  public static long RGGeoPoint_tArray_getitem(long p, RGGeoPoint_tArray a, int i) { return copyOf(p + i); }
  /**
   * setitem copies v's fields into element i; v stays a separate struct.
   */
  public static void RGGeoPoint_tArray_setitem(long p, RGGeoPoint_tArray a, int i, long v, RGGeoPoint_t s) { copy(p + i, v); }
  /**
   * An array pointer and its first element's pointer are the same number, so cast and frompointer
   * return it unchanged.
   */
  public static long RGGeoPoint_tArray_cast(long p, RGGeoPoint_tArray a) { return p; }
  public static long RGGeoPoint_tArray_frompointer(long p, RGGeoPoint_t s) { return p; }

  public static long new_RGMapRoutePoint_t() { return alloc(1); }
  public static void delete_RGMapRoutePoint_t(long p) { free(p); }
  /**
   * Setting a nested struct copies v into the member; v remains a separate struct with its own
   * lifetime.
   */
  public static void RGMapRoutePoint_t_geoPoint_set(long p, RGMapRoutePoint_t s, long v, RGGeoPoint_t g) { copy(member(p, "@geoPoint"), v); }
  public static long RGMapRoutePoint_t_geoPoint_get(long p, RGMapRoutePoint_t s) { return member(p, "@geoPoint"); }
  public static void RGMapRoutePoint_t_coorIdx_set(long p, RGMapRoutePoint_t s, int v) { set(p, "coorIdx", v); }
  public static int RGMapRoutePoint_t_coorIdx_get(long p, RGMapRoutePoint_t s) { return (Integer) get(p, "coorIdx", 0); }
  public static void RGMapRoutePoint_t_shapeOffset_set(long p, RGMapRoutePoint_t s, float v) { set(p, "shapeOffset", v); }
  public static float RGMapRoutePoint_t_shapeOffset_get(long p, RGMapRoutePoint_t s) { return (Float) get(p, "shapeOffset", 0f); }

  public static long new_RGGPSPoint_t() { return alloc(1); }
  public static void delete_RGGPSPoint_t(long p) { free(p); }
  public static void RGGPSPoint_t_routeMapPos_set(long p, RGGPSPoint_t s, long v, RGMapRoutePoint_t r) { copy(member(p, "@routeMapPos"), v); }
  public static long RGGPSPoint_t_routeMapPos_get(long p, RGGPSPoint_t s) { return member(p, "@routeMapPos"); }
  /**
   * RGGPSPoint_t fields are addressed by name. A field written with the float setter must be read
   * with the float getter, and likewise for int, or the cast in get fails. RG_PG_Match writes
   * "heading" as a float.
   */
  public static void RGGPSPoint_t_float_set(long p, String field, float v) { set(p, field, v); }
  public static float RGGPSPoint_t_float_get(long p, String field) { return (Float) get(p, field, 0f); }
  public static void RGGPSPoint_t_int_set(long p, String field, int v) { set(p, field, v); }
  public static int RGGPSPoint_t_int_get(long p, String field) { return (Integer) get(p, field, 0); }

  public static long new_RGDITrafficImage_t() { return alloc(1); }
  public static void delete_RGDITrafficImage_t(long p) { free(p); }

  public static long new_RGFutureEta_t() { return alloc(1); }
  public static void delete_RGFutureEta_t(long p) { free(p); }
  public static String RGFutureEta_t_timeStamp_get(long p, RGFutureEta_t s) { return (String) get(p, "timeStamp", ""); }
  public static int RGFutureEta_t_eta_get(long p, RGFutureEta_t s) { return (Integer) get(p, "eta", 0); }
  public static long new_RGFutureEta_tArray(int n) { return alloc(n); }
  public static void delete_RGFutureEta_tArray(long p) { freeArray(p); }
  public static long RGFutureEta_tArray_getitem(long p, RGFutureEta_tArray a, int i) { return copyOf(p + i); }
  public static void RGFutureEta_tArray_setitem(long p, RGFutureEta_tArray a, int i, long v, RGFutureEta_t s) { copy(p + i, v); }
  public static long RGFutureEta_tArray_cast(long p, RGFutureEta_tArray a) { return p; }
  public static long RGFutureEta_tArray_frompointer(long p, RGFutureEta_t s) { return p; }

  public static long new_RGRouteFutureEta_t() { return alloc(1); }
  public static void delete_RGRouteFutureEta_t(long p) { free(p); }
  /**
   * The list pointer is stored as a plain Long, not an "@" member, so deleting this struct does
   * not free the array it points to; featureEtaCount gives its length.
   */
  public static long RGRouteFutureEta_t_featureEtaList_get(long p, RGRouteFutureEta_t s) { return (Long) get(p, "featureEtaList", 0L); }
  public static int RGRouteFutureEta_t_featureEtaCount_get(long p, RGRouteFutureEta_t s) { return (Integer) get(p, "featureEtaCount", 0); }
  public static long new_RGRouteFutureEta_tArray(int n) { return alloc(n); }
  public static void delete_RGRouteFutureEta_tArray(long p) { freeArray(p); }
  public static long RGRouteFutureEta_tArray_getitem(long p, RGRouteFutureEta_tArray a, int i) { return copyOf(p + i); }
  public static void RGRouteFutureEta_tArray_setitem(long p, RGRouteFutureEta_tArray a, int i, long v, RGRouteFutureEta_t s) { copy(p + i, v); }
  public static long RGRouteFutureEta_tArray_cast(long p, RGRouteFutureEta_tArray a) { return p; }
  public static long RGRouteFutureEta_tArray_frompointer(long p, RGRouteFutureEta_t s) { return p; }

  public static long new_RGActionVoiceInfo_t() { return alloc(1); }
  public static void delete_RGActionVoiceInfo_t(long p) { free(p); }
  public static void RGActionVoiceInfo_t_guessDriveDistance_set(long p, RGActionVoiceInfo_t s, int v) { set(p, "guessDriveDistance", v); }
  public static int RGActionVoiceInfo_t_guessDriveDistance_get(long p, RGActionVoiceInfo_t s) { return (Integer) get(p, "guessDriveDistance", 0); }
  public static void RGActionVoiceInfo_t_startPlayPoint_set(long p, RGActionVoiceInfo_t s, long v, RGGeoPoint_t g) { copy(member(p, "@startPlayPoint"), v); }
  public static long RGActionVoiceInfo_t_startPlayPoint_get(long p, RGActionVoiceInfo_t s) { return member(p, "@startPlayPoint"); }
  public static void RGActionVoiceInfo_t_finishPlayPoint_set(long p, RGActionVoiceInfo_t s, long v, RGGeoPoint_t g) { copy(member(p, "@finishPlayPoint"), v); }
  public static long RGActionVoiceInfo_t_finishPlayPoint_get(long p, RGActionVoiceInfo_t s) { return member(p, "@finishPlayPoint"); }
  public static void RGActionVoiceInfo_t_distanceToSetTarget_set(long p, RGActionVoiceInfo_t s, int v) { set(p, "distanceToSetTarget", v); }
  public static int RGActionVoiceInfo_t_distanceToSetTarget_get(long p, RGActionVoiceInfo_t s) { return (Integer) get(p, "distanceToSetTarget", 0); }

  public static long new_RGDITrafficJamCause_t() { return alloc(1); }
  public static void delete_RGDITrafficJamCause_t(long p) { free(p); }
  public static void RGDITrafficJamCause_t_causeType_set(long p, RGDITrafficJamCause_t s, int v) { set(p, "causeType", v); }
  public static int RGDITrafficJamCause_t_causeType_get(long p, RGDITrafficJamCause_t s) { return (Integer) get(p, "causeType", 0); }
  public static void RGDITrafficJamCause_t_durationTime_set(long p, RGDITrafficJamCause_t s, long v) { set(p, "durationTime", v); }
  public static long RGDITrafficJamCause_t_durationTime_get(long p, RGDITrafficJamCause_t s) { return (Long) get(p, "durationTime", 0L); }
  public static void RGDITrafficJamCause_t_pos_set(long p, RGDITrafficJamCause_t s, long v, RGMapRoutePoint_t r) { copy(member(p, "@pos"), v); }
  public static long RGDITrafficJamCause_t_pos_get(long p, RGDITrafficJamCause_t s) { return member(p, "@pos"); }
  public static void RGDITrafficJamCause_t_waitTrafficLightCount_set(long p, RGDITrafficJamCause_t s, long v) { set(p, "waitTrafficLightCount", v); }
  public static long RGDITrafficJamCause_t_waitTrafficLightCount_get(long p, RGDITrafficJamCause_t s) { return (Long) get(p, "waitTrafficLightCount", 0L); }
  public static void RGDITrafficJamCause_t_jamUpdateTime_set(long p, RGDITrafficJamCause_t s, int v) { set(p, "jamUpdateTime", v); }
  public static int RGDITrafficJamCause_t_jamUpdateTime_get(long p, RGDITrafficJamCause_t s) { return (Integer) get(p, "jamUpdateTime", 0); }

  public static long new_RGDITrafficJamCauseToSDK_t() { return alloc(1); }
  public static void delete_RGDITrafficJamCauseToSDK_t(long p) { free(p); }
  public static void RGDITrafficJamCauseToSDK_t_jamCauseInfo_set(long p, RGDITrafficJamCauseToSDK_t s, long v, RGDITrafficJamCause_t c) { copy(member(p, "@jamCauseInfo"), v); }
  public static long RGDITrafficJamCauseToSDK_t_jamCauseInfo_get(long p, RGDITrafficJamCauseToSDK_t s) { return member(p, "@jamCauseInfo"); }
  public static void RGDITrafficJamCauseToSDK_t_jamImageInfo_set(long p, RGDITrafficJamCauseToSDK_t s, long v, RGDITrafficImage_t i) { copy(member(p, "@jamImageInfo"), v); }
  public static long RGDITrafficJamCauseToSDK_t_jamImageInfo_get(long p, RGDITrafficJamCauseToSDK_t s) { return member(p, "@jamImageInfo"); }
  public static void RGDITrafficJamCauseToSDK_t_hasJamImage_set(long p, RGDITrafficJamCauseToSDK_t s, boolean v) { set(p, "hasJamImage", v); }
  public static boolean RGDITrafficJamCauseToSDK_t_hasJamImage_get(long p, RGDITrafficJamCauseToSDK_t s) { return (Boolean) get(p, "hasJamImage", false); }

  // ---- compass smoothing: exponential low-pass over the angle, wrapping at 360 ----

  public static long new_CompassLowPassFilter(float origin, int n) {
    // The factor is 1/n: with n = 4, each update moves a quarter of the way toward the new angle.
    // n ≤ 0 gives factor 1, so each update jumps straight to the new angle.
    long p = alloc(1);
    set(p, "value", origin);
    set(p, "factor", n > 0 ? 1f / n : 1f);
    return p;
  }
  public static void delete_CompassLowPassFilter(long p) { free(p); }
  public static void CompassLowPassFilter_setSmoothFactor(long p, CompassLowPassFilter s, float f) { set(p, "factor", f); }
  public static float CompassLowPassFilter_getValue(long p, CompassLowPassFilter s) { return (Float) get(p, "value", 0f); }
  public static void CompassLowPassFilter_update(long p, CompassLowPassFilter s, float newValue) {
    float value = (Float) get(p, "value", 0f);
    // Shortest signed turn, in [-180, 180). From 350 to 10 it is ((10 - 350) % 360 + 540) % 360 -
    // 180 = 200 - 180 = 20, not -340. Java's % keeps the dividend's sign, and the +540 keeps the
    // second operand positive.
    float diff = ((newValue - value) % 360 + 540) % 360 - 180;
    // Example with factor 0.25: value 358 moving toward 18 gives diff 20 and smoothed 363, which
    // the next line wraps to 3.
    float smoothed = value + diff * (Float) get(p, "factor", 1f);
    set(p, "value", (smoothed % 360 + 360) % 360);
  }

  // ---- route matcher ----

  private static final class Matcher {
    /**
     * Route vertices as {lat, lng} in degrees, in route order.
     */
    final List<double[]> points = new ArrayList<>();
    /**
     * Segment index of the last accepted match, with lastOffset as the metres into that segment.
     * Matching never goes before this position until SetRoute resets it.
     */
    int lastIdx;
    float lastOffset;
  }

  /**
   * Maps a handle to its matcher. A handle is also an ordinary heap pointer, so Destroy frees it
   * like any struct.
   */
  private static final Map<Long, Matcher> matchers = new HashMap<>();

  public static synchronized long RG_PG_CreateVPHandler(int type) {
    long p = alloc(1);
    matchers.put(p, new Matcher());
    return p;
  }

  public static synchronized void RG_PG_DestroyVPHandler(long handle) {
    // Once the matcher is removed, later calls with this handle return 0 or -1.
    matchers.remove(handle);
    free(handle);
  }

  public static synchronized void RG_PG_SetRoute(long handle, long points, RGGeoPoint_t first, int count) {
    Matcher m = matchers.get(handle);
    if (m == null) {
      return;
    }
    m.points.clear();
    for (int i = 0; i < count; i++) {
      // points is the base of an RGGeoPoint_t array, and count elements are read from consecutive
      // pointers. A missing lat or lng reads as 0.
      m.points.add(new double[]{(Double) get(points + i, "lat", 0d), (Double) get(points + i, "lng", 0d)});
    }
    // A new route restarts progress at its first vertex.
    m.lastIdx = 0;
    m.lastOffset = 0;
  }

  /** Returns the OK-match bit when the point lies on the route, at or after the last match. */
  public static synchronized int RG_PG_Match(long handle, long gps, RGGPSPoint_t in, long out, RGGPSPoint_t res) {
    Matcher m = matchers.get(handle);
    // Reads gps.routeMapPos.geoPoint. member creates any missing level, so an empty input is
    // matched at 0, 0.
    long inGeo = member(member(gps, "@routeMapPos"), "@geoPoint");
    long outPos = member(out, "@routeMapPos");
    double lat = (Double) get(inGeo, "lat", 0d);
    double lng = (Double) get(inGeo, "lng", 0d);
    // out starts as a copy of the whole input, so fields the matcher doesn't set pass through. The
    // next line's coorIdx -1 marks out as unmatched for every early return.
    copy(out, gps);
    set(outPos, "coorIdx", -1);
    // At least two points are needed to form one segment.
    if (m == null || m.points.size() < 2) {
      return 0;
    }
    double best = Double.MAX_VALUE;
    double[] bestPoint = null;
    int bestIdx = -1;
    double bestOffset = 0;
    // The search starts at the last matched segment, so earlier segments are never candidates;
    // this keeps matches from moving backwards.
    for (int i = m.lastIdx; i < m.points.size() - 1; i++) {
      double[] a = m.points.get(i);
      double[] b = m.points.get(i + 1);
      double t = project(a, b, lat, lng);
      if (i == m.lastIdx) {
        // On that segment, t is raised to the last offset's fraction. For a 100 m segment with
        // lastOffset 40, t is at least 0.4, so a point projecting at 0.3 is placed at 40 m. The
        // 1e-9 avoids dividing by zero on a zero-length segment.
        t = Math.max(t, m.lastOffset / Math.max(distance(a, b), 1e-9));
      }
      // Linear interpolation in degrees between the segment's ends.
      double[] q = {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
      double d = distance(q, new double[]{lat, lng});
      // Strict < keeps the earliest segment when two are equally near.
      if (d < best) {
        best = d;
        bestPoint = q;
        bestIdx = i;
        // The offset is the great-circle distance from the segment start to the matched point, in
        // metres.
        bestOffset = distance(a, q);
      }
    }
    // A point more than 50 m from every candidate is rejected without updating progress, so the
    // next point is still compared against the old position.
    if (best > MATCH_RADIUS) {
      return 0;
    }
    m.lastIdx = bestIdx;
    m.lastOffset = (float) bestOffset;
    // The matched position, segment index and offset replace the copied input values. The heading
    // is the segment's bearing, taken from the route rather than the GPS.
    long outGeo = member(outPos, "@geoPoint");
    set(outGeo, "lat", bestPoint[0]);
    set(outGeo, "lng", bestPoint[1]);
    set(outPos, "coorIdx", bestIdx);
    set(outPos, "shapeOffset", (float) bestOffset);
    set(out, "heading", (float) bearing(m.points.get(bestIdx), m.points.get(bestIdx + 1)));
    return MATCHED_OK;
  }

  /** Metres along the route from a matched point to the point of the route nearest dst; -1 if dst is off it. */
  public static synchronized int RG_PG_DistanceTwoPoint(long handle, long src, RGMapRoutePoint_t s, long dst, RGGeoPoint_t d) {
    Matcher m = matchers.get(handle);
    if (m == null || m.points.size() < 2) {
      return -1;
    }
    double lat = (Double) get(dst, "lat", 0d);
    double lng = (Double) get(dst, "lng", 0d);
    double best = Double.MAX_VALUE;
    int idx = -1;
    double offset = 0;
    // Unlike RG_PG_Match, this search covers every segment from the start and ignores the handle's
    // progress, so dst may lie behind src.
    for (int i = 0; i < m.points.size() - 1; i++) {
      double[] a = m.points.get(i);
      double[] b = m.points.get(i + 1);
      double t = project(a, b, lat, lng);
      double[] q = {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
      double dd = distance(q, new double[]{lat, lng});
      if (dd < best) {
        best = dd;
        idx = i;
        offset = distance(a, q);
      }
    }
    if (best > MATCH_RADIUS) {
      return -1;
    }
    // Both ends become distances from the route's start and are subtracted, so their order doesn't
    // matter, and the result is truncated to whole metres. Example: with segments of 100 m and 200
    // m, src at coorIdx 1, shapeOffset 50 is 150 m; dst nearest 30 m into segment 0 gives |30 -
    // 150| = 120.
    return (int) Math.abs(along(m, idx, offset) - along(m, (Integer) get(src, "coorIdx", 0), (Float) get(src, "shapeOffset", 0f)));
  }

  private static double along(Matcher m, int idx, double offset) {
    double sum = 0;
    // Sums the whole segments before idx, capped at the route's segment count; the offset into
    // segment idx is then added.
    for (int i = 0; i < idx && i < m.points.size() - 1; i++) {
      sum += distance(m.points.get(i), m.points.get(i + 1));
    }
    return sum + offset;
  }

  /** Fraction (0..1) of segment a-b nearest the point, on a local flat projection. */
  private static double project(double[] a, double[] b, double lat, double lng) {
    // Longitude degrees are scaled by cos(latitude) at a so both axes are in comparable units near
    // the segment; at 60° latitude, a degree of longitude counts half.
    double k = Math.cos(Math.toRadians(a[0]));
    double bx = (b[1] - a[1]) * k, by = b[0] - a[0];
    double px = (lng - a[1]) * k, py = lat - a[0];
    double len = bx * bx + by * by;
    // A zero-length segment projects every point onto its start.
    if (len == 0) {
      return 0;
    }
    // The fraction is clamped, so points beyond either end map to that end.
    return Math.max(0, Math.min(1, (px * bx + py * by) / len));
  }

  static double distance(double[] a, double[] b) {
    double dLat = Math.toRadians(b[0] - a[0]);
    double dLng = Math.toRadians(b[1] - a[1]);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    // Haversine distance using the mean Earth radius in metres. The min keeps asin in its domain
    // when rounding pushes the root just above 1.
    return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  private static double bearing(double[] a, double[] b) {
    double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
    double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
        - Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
    // Initial bearing in degrees clockwise from north, folded into [0, 360). Due east along the
    // equator gives y > 0 and x = 0, hence 90.
    return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
  }

  // ---- RGBIMission_t (a mission of the route: where it shows, its shape, title, picture, buttons) ----
  public static int RGBIMission_t_missionId_get(long p, RGBIMission_t s) { return (Integer) get(p, "missionId", 0); }
  /**
   * showPoss, missionCoors and buttonInfo hold array pointers as plain Longs, each with its own
   * count field. They are not "@" members, so free doesn't follow them.
   */
  public static long RGBIMission_t_showPoss_get(long p, RGBIMission_t s) { return (Long) get(p, "showPoss", 0L); }
  public static long RGBIMission_t_showPossCnt_get(long p, RGBIMission_t s) { return (Long) get(p, "showPossCnt", 0L); }
  public static int RGBIMission_t_shapeType_get(long p, RGBIMission_t s) { return (Integer) get(p, "shapeType", 0); }
  public static long RGBIMission_t_missionCoors_get(long p, RGBIMission_t s) { return (Long) get(p, "missionCoors", 0L); }
  public static long RGBIMission_t_missionCoorsCnt_get(long p, RGBIMission_t s) { return (Long) get(p, "missionCoorsCnt", 0L); }
  public static int RGBIMission_t_missionType_get(long p, RGBIMission_t s) { return (Integer) get(p, "missionType", 0); }
  /**
   * Text fields are stored as int[], and an unset one reads as a new empty array each time.
   */
  public static int[] RGBIMission_t_missionTitle_get(long p, RGBIMission_t s) { return (int[]) get(p, "missionTitle", new int[0]); }
  public static int[] RGBIMission_t_missionPicUrl_get(long p, RGBIMission_t s) { return (int[]) get(p, "missionPicUrl", new int[0]); }
  public static java.math.BigInteger RGBIMission_t_routeId_get(long p, RGBIMission_t s) { return (java.math.BigInteger) get(p, "routeId", java.math.BigInteger.ZERO); }
  public static long RGBIMission_t_buttonInfo_get(long p, RGBIMission_t s) { return (Long) get(p, "buttonInfo", 0L); }
  public static long RGBIMission_t_buttonCnt_get(long p, RGBIMission_t s) { return (Long) get(p, "buttonCnt", 0L); }

  // ---- RGVBIButtonInfo_t(Array) (a button of a mission) ----
  public static int[] RGVBIButtonInfo_t_buttonTitle_get(long p, RGVBIButtonInfo_t s) { return (int[]) get(p, "buttonTitle", new int[0]); }
  public static int RGVBIButtonInfo_t_buttonType_get(long p, RGVBIButtonInfo_t s) { return (Integer) get(p, "buttonType", 0); }
  public static int RGVBIButtonInfo_t_buttonValue_get(long p, RGVBIButtonInfo_t s) { return (Integer) get(p, "buttonValue", 0); }
  public static int[] RGVBIButtonInfo_t_buttonPicUrl_get(long p, RGVBIButtonInfo_t s) { return (int[]) get(p, "buttonPicUrl", new int[0]); }
  /**
   * Like the other getitem calls, this returns a copy of button i rather than the element itself.
   */
  public static long RGVBIButtonInfo_tArray_getitem(long p, RGVBIButtonInfo_tArray a, int i) { return copyOf(p + i); }
  public static long RGVBIButtonInfo_tArray_frompointer(long p, RGVBIButtonInfo_t s) { return p; }
}
