/*
 * Records the first time each step of the home-page launch happens, along with some values, into
 * one map held by a lazily created singleton, and sends that map once as an analytics event. Each
 * track method writes its keys only while a guarding key is absent, so the first call wins and
 * repeats are ignored. uploadTrack writes -1 into any unset timing key and then sends the map
 * through Omega as event "map_element_show_time". It does this only if nothing has been sent since
 * the last clear, and trackAnnotationUpdate triggers it. clear empties the map and re-arms the
 * upload, and every public method synchronizes on the class or the instance.
 */
package com.sdk.poibase;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页打点
 *
 */

public class TrackMainPageElementLaunch {

    /**
     * Set after the first send and reset only by clear, so repeated uploadTrack calls send at most
     * one event per launch.
     */
    private boolean mHasUploaded = false;

    /**
     * These keys serve both as map keys and as the attribute names of the sent event. Timing keys
     * hold epoch milliseconds from System.currentTimeMillis unless the caller passes its own time.
     */
    public static final String add_productid_time = "add_productid_time";

    public static final String mainactivity_create_time = "mainactivity_create_time";
    public static final String map_create_time = "map_create_time";

    public static final String map_initialize_time = "map_initialize_time";
    public static final String internal_map_initialized_time = "internal_map_initialized_time";

    public static final String map_show_time = "map_show_time";

    public static final String mapview_adjust_count = "mapview_adjust_count";
    public static final String mapview_adjust_end_time = "mapview_adjust_end_time";
    public static final String bubble_show_time = "bubble_show_time";
    public static final String bubble_eta_show_time = "bubble_eta_show_time";
    public static final String bubble_eta_show_content = "bubble_eta_show_content";

    public static final String loc_first_show_lng = "loc_first_show_lng";
    public static final String loc_first_show_lat = "loc_first_show_lat";
    public static final String loc_first_show_time = "loc_first_show_time";

    public static final String loc_first_err_code = "loc_first_err_code";
    public static final String loc_first_err_time = "loc_first_err_time";

    public static final String pin_request_lng = "pin_request_lng";
    public static final String pin_request_lat = "pin_request_lat";
    public static final String pin_request_time = "pin_request_time";

    public static final String pin_response_lng = "pin_response_lng";
    public static final String pin_response_lat = "pin_response_lat";
    public static final String pin_response_time = "pin_response_time";
    public static final String pin_response_state = "pin_response_state";

    public static final String pin_result_lng1 = "pin_result_lng1";
    public static final String pin_result_lat1 = "pin_result_lat1";
    public static final String pin_result_lng2 = "pin_result_lng2";
    public static final String pin_result_lat2 = "pin_result_lat2";
    public static final String pin_result_lng3 = "pin_result_lng3";
    public static final String pin_result_lat3 = "pin_result_lat3";

    public static final String annotation_update_lng = "annotation_update_lng";
    public static final String annotation_update_lat = "annotation_update_lat";
    public static final String annotation_update_time = "annotation_update_time";

    public static final String productid = "productid";
    public static final String map_vendor = "map_vendor";

    public static final String mapfragment_create_time = "mapfragment_create_time";
    public static final String locationpoi_request_time = "locationpoi_request_time";
    public static final String locationpoi_response_time = "locationpoi_response_time";
    public static final String locationpoi_response_code = "locationpoi_response_code";
    public static final String mainactivity_onstart_time = "mainactivity_onstart_time";
    public static final String splash_start_time = "splash_start_time";
    public static final String app_launch_type = "app_launch_type";
    public static final String app_launch_time = "app_launch_time";
    public static final String loc_start_time = "loc_start_time";
    public static final String loc_first_callback_time = "loc_first_callback_time";

    /**
     * Values that trackAppLaunchInfo expects for app_launch_type.
     */
    public static final String VALUE_LAUNCH_TYPE_COLD = "cold"; //冷启动
    public static final String VALUE_LAUNCH_TYPE_HOT = "hot"; //热启动

    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares one model.
     */
    private static TrackMainPageElementLaunch instance;

    /**
     * Values have mixed types: Long timestamps, Double coordinates, Integer codes, a String launch
     * type, and Integer -1 placeholders written by uploadTrack.
     */
    private Map<String, Object> model = new HashMap<String, Object>();

    private TrackMainPageElementLaunch() {
    }

    /**
     * Synchronizing the static method stops two threads that both see null from creating separate
     * instances.
     */
    public static synchronized TrackMainPageElementLaunch getInstance() {
        if (instance == null) {
            instance = new TrackMainPageElementLaunch();
        }

        return instance;
    }

    /**
     * Stores the current time under any caller-chosen key, but only the first time. For example,
     * two calls with mainactivity_create_time keep the earlier timestamp.
     */
    public synchronized void trackEventInfo(String eventid) {
        long systemTime = System.currentTimeMillis();
        L.i("Track","%s=%s",eventid,systemTime);
        if (!model.containsKey(eventid)) {
            model.put(eventid, systemTime);
        }
    }

    public synchronized void dump() {
        if (model == null) {
            return;
        }
    }

    /**
     * 冷启动还是热启动
     */
    public synchronized void trackAppLaunchInfo(String type) {
        // The first launch type recorded stays, so a later hot report after a cold one is ignored
        // until clear.
        if (model.get(app_launch_type) == null) {
            model.put(app_launch_type, type);
            model.put(app_launch_time, System.currentTimeMillis());
        }
    }

    /**
     * map从create到ready
     */
    public synchronized void trackMapStartCreate() {
        if (model.get(map_create_time) == null) {
            model.put(map_create_time, System.currentTimeMillis());
        }
    }

    /**
     * map SDK初始化完毕(可以显示地图过程)
     */
    public synchronized void trackMapInitialized() {
        if (model.get(map_initialize_time) == null) {
            model.put(map_initialize_time, System.currentTimeMillis());
        }
    }

    /**
     * map显示完整
     */
    public synchronized void trackMapShow() {
        if (model.get(map_show_time) == null) {
            model.put(map_show_time, System.currentTimeMillis());
        }
    }

    /**
     * Stores the vendor int exactly as given. Later calls do not replace it.
     */
    public synchronized void trackMapVendor(int car_map_t) {
        if (model.get(map_vendor) == null) {
            model.put(map_vendor, car_map_t);
        }
    }

    /**
     * Only the lng key is checked, but lat and time are written alongside it, so the three are
     * present together or not at all.
     */
    public synchronized void trackLocAvatorFirstShow(double lng, double lat) {
        if (model.get(loc_first_show_lng) == null) {
            model.put(loc_first_show_lng, lng);
            model.put(loc_first_show_lat, lat);
            model.put(loc_first_show_time, System.currentTimeMillis());
        }
    }

    /**
     * The time comes from the caller, so it can mark when the request was issued rather than when
     * this call runs.
     */
    public synchronized void trackPinRequest(double lng, double lat, long time) {
        if (model.get(pin_request_lng) == null) {
            model.put(pin_request_lng, lng);
            model.put(pin_request_lat, lat);
            model.put(pin_request_time, time);
        }
    }

    public synchronized void trackPinResponse(double lng, double lat, int state, long time) {
        if (model.get(pin_response_lng) == null) {
            model.put(pin_response_lng, lng);
            model.put(pin_response_lat, lat);
            model.put(pin_response_state, state);
            model.put(pin_response_time, time);
        }
    }

    /**
     * Each of the three result slots has its own guard, so filling slot 1 does not block slots 2
     * or 3.
     */
    public synchronized void trackPinSuccessResult1(double lng, double lat) {
        if (model.get(pin_result_lat1) == null) {
            model.put(pin_result_lat1, lat);
            model.put(pin_result_lng1, lng);
        }
    }

    public synchronized void trackPinSuccessResult2(double lng, double lat) {
        if (model.get(pin_result_lat2) == null) {
            model.put(pin_result_lat2, lat);
            model.put(pin_result_lng2, lng);
        }
    }

    public synchronized void trackPinSuccessResult3(double lng, double lat) {
        if (model.get(pin_result_lat3) == null) {
            model.put(pin_result_lat3, lat);
            model.put(pin_result_lng3, lng);
        }
    }

    /**
     * 显示标注点
     * @param lng
     * @param lat
     * @param time
     */
    public synchronized void trackAnnotationUpdate(double lng, double lat, long time) {
        if (model.get(annotation_update_lng) == null) {
            model.put(annotation_update_lng, lng);
            model.put(annotation_update_lat, lat);
            model.put(annotation_update_time, time);
        }

        // Runs on every call, but after the first send mHasUploaded stops any further event, and
        // later calls only repeat the placeholder fill.
        uploadTrack();
    }

    /**
     * productid
     * @param productId
     */
    public synchronized void trackProductid(int productId) {
        // productid and add_productid_time are set together on the first call only.
        if (model.get(productid) == null) {
            model.put( productid, productId);
            model.put(add_productid_time, System.currentTimeMillis());
        }
    }

    /**
     * 定位打点
     * @param loc_type
     */
    public synchronized void trackLocFirstErr(int loc_type) {
        // The parameter is stored as the error code, paired with the time the first error was
        // reported.
        if (model.get(loc_first_err_code) == null) {
            model.put(loc_first_err_code, loc_type);
            model.put(loc_first_err_time, System.currentTimeMillis());
        }
    }

    public synchronized void trackLocPoiResponse(int code){
        if (model.get(locationpoi_response_code) == null) {
            model.put(locationpoi_response_code, code);
            model.put(locationpoi_response_time, System.currentTimeMillis());
        }
    }

    /**
     * 清理数据
     */
    public synchronized void clear() {
        // Clearing the map also removes the -1 placeholders, which would otherwise block later
        // track calls for those keys.
        model.clear();

        // Re-arms the one-time send so the next launch can report again.
        mHasUploaded = false;
    }

    public synchronized void uploadTrack() {
        // These ten timing keys are always present in the sent event, with -1 meaning the step
        // never happened. Because the placeholder stays in the model, a later trackMapStartCreate
        // finds a non-null value and cannot record a real time until clear.
        if (model.get(map_create_time) == null) {
            model.put(map_create_time, -1);
        }

        if (model.get(map_initialize_time) == null) {
            model.put(map_initialize_time, -1);
        }

        if (model.get(loc_first_show_time) == null) {
            model.put(loc_first_show_time, -1);
        }

        if (model.get(map_show_time) == null) {
            model.put(map_show_time, -1);
        }

        if (model.get(pin_request_time) == null) {
            model.put(pin_request_time, -1);
        }

        if (model.get(pin_response_time) == null) {
            model.put(pin_response_time, -1);
        }

        if (model.get(annotation_update_time) == null) {
            model.put(annotation_update_time, -1);
        }

        if (model.get(add_productid_time) == null) {
            model.put(add_productid_time, -1);
        }

        if (model.get(loc_first_err_time) == null) {
            model.put(loc_first_err_time, -1);
        }

        // In this class only trackEventInfo can set this key, by passing it as the event id.
        if (model.get(internal_map_initialized_time) == null) {
            model.put(internal_map_initialized_time, -1);
        }

        // Placeholders are written before this check, so they land in the model even when no event
        // is sent.
        if (!mHasUploaded) {
            Event event = Omega.newEvent("map_element_show_time");
            event.putAllAttrs(model);
            Omega.trackEvent(event);

            mHasUploaded = true;
        }
    }
}
