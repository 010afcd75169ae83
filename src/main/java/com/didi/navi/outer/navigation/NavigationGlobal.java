/*
 * Holds navigation state for the whole process in static fields with static accessors, so every
 * caller shares one copy and no locking is shown. Most setters log the new value through HWLog
 * before storing it. Several pass values on to other components: the log path and phone number to
 * LoggerInit, the nav version and arrival flag through NavigationWrapperUtil, and the logger
 * callback to HWLog. It also builds hex or MD5 identifiers from MapUtil.getDDFP(), the current
 * time and a random number, and keeps a small queue of recent GPS fixes. The nested GlobalOmega
 * class sends navigation start, success, exit and route events, and every event after the start
 * reuses the fields that trackMapNavStart stores.
 */
package com.didi.navi.outer.navigation;

import android.content.Context;
import android.net.Uri;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWLogCallback;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.LoopQueue;
import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.omega.sdk.Omega;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 
 * save global data
 */
public class NavigationGlobal {
    public static final String MAP_NAV_START  = "map_nav_start";

    public static final String MAP_NAV_SUCCESS = "map_nav_success";

    public static final String MAP_NAV_EXIT = "map_nav_exit";

    public static final String MAP_NAV_ROUTE_REQUEST = "map_nav_route_request";

    public static final String MAP_NAV_ROUTE_SUCCESS = "map_nav_route_success";

    public static final String MAP_NAV_ROUTE_FAIL = "map_nav_route_fail";

    public static Context context;
    private static boolean mIsGuideLineOpen = true;
    private static boolean mShowLaneHovGray = true;
    /**
     * carpos and lastBindPos start at (0,0) rather than null, so getCarPos returns a usable point
     * before the first update unless a caller assigns null.
     */
    public static LatLng carpos = new LatLng(0,0);
    public static long lastGpsTime;
    public static long carBindGpsTime;
    public static long carBindPhoneTime;
    public static LatLng lastBindPos = new LatLng(0,0);
    public static long routeId;
    public static int carindex;
    /**
     * Reads the arrival flag kept in NavigationWrapperUtil; no field of this class holds it.
     */
    @Deprecated
    public static boolean isNavArrivedDest() {
        return NavigationWrapperUtil.boArrivedDestination;
    }
    /**
     * Returns the id built by setTraceId, which is empty until that method first succeeds; it is a
     * separate value from GlobalOmega.traceid.
     */
    public static String getTraceId() {
        return traceId;
    }
    public static void setNavVersion(int version) {
        HWLog.i("hw", "NavigationGlobal: setNavVersion (" + version + ")");
        NavigationWrapperUtil.navVersion = version;
    }

    public static int getNavVersion() {
        return NavigationWrapperUtil.navVersion;
    }


    public static LatLng getCarPos() {
        return carpos;
    }

    public static int getCarindex() {
        return carindex;
    }

    public static boolean isDynamicRouteOpen() {
        return mDynamicRouteOpen;
    }

    public static void setDynamicRouteOpen(boolean isDynamicRouteOpen) {
        HWLog.i("hw", "NavigationGlobal: setDynamicRouteOpen (" + isDynamicRouteOpen + ")");
        NavigationGlobal.mDynamicRouteOpen = isDynamicRouteOpen;
    }

    /**
     * Defaults to false until setDynamicRouteOpen is called.
     */
    private static boolean mDynamicRouteOpen;
    private static String mPhoneNum;

    /**
     * Stores the number and forwards it to LoggerInit; getPhoneNumber below does not read this
     * field.
     */
    public static void setPhoneNumber(String phoneNum){
        mPhoneNum = phoneNum;
        LoggerInit.setPhoneNumber(mPhoneNum);
    }

    public static void setLogPath(String logPath) {
        HWLog.i("hw", "NavigationGlobal: setLogPath (" + logPath + ")");
        LoggerInit.setPath(logPath);
    }

    private static boolean mIsGangAoTai = false;

    public static boolean iSGangAoTai() {
        return mIsGangAoTai;
    }

    public static void setGangAoTai(boolean mIsSctx) {
        HWLog.i("hw", "NavigationGlobal: setGangAoTai (" + mIsSctx + ")");
        NavigationGlobal.mIsGangAoTai = mIsSctx;
    }

    public static boolean iSGuideLineOpen() {
        return mIsGuideLineOpen;
    }

    public static void setGuideLineOpen(boolean mIsGuideLine) {
        HWLog.i("hw", "NavigationGlobal: setGuideLineOpen (" + mIsGuideLine + ")");
        NavigationGlobal.mIsGuideLineOpen = mIsGuideLine;
    }

    /**
     * Starts empty; setOrderId stores its argument as given, null included, unlike
     * setDriverTicket, which replaces null.
     */
    private static String orderId = "";

    public static void setOrderId(String orderId) {
        HWLog.i("hw", "NavigationGlobal: setOrderId (" + orderId + ")");
        NavigationGlobal.orderId = orderId;

    }

    public static String getOrderId() {
        return orderId;
    }


    private static String driverTicket = "YOUR_DRIVER_TICKET";

    public static void setDriverTicket(String driverTicket) {
        HWLog.i("hw", "NavigationGlobal: setDriverTicket ()");
        // Null becomes an empty string, so getDriverTicket never returns null after this call; the
        // log line above leaves the value out.
        NavigationGlobal.driverTicket = driverTicket == null ? "" : driverTicket;
    }

    public static String getDriverTicket() {
        return driverTicket;
    }

    // just support 20 items.
    private static final LoopQueue<NavigationGpsDescriptor> gpsLooperQueue = new LoopQueue<NavigationGpsDescriptor>(
            20);

    /**
     * Adds one fix to the queue created with capacity 20; LoopQueue decides what happens to older
     * entries once it is full.
     */
    public static void addPointToLooperQueue(NavigationGpsDescriptor point) {
        gpsLooperQueue.add(point);
    }

    public static List<NavigationGpsDescriptor> getNowGpsLooperQueue() {
        // Takes the queue's current contents, logs them on one line as each point's toString
        // followed by a comma, and returns that same list.
        List<NavigationGpsDescriptor> ret = gpsLooperQueue.getNowQueue();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < ret.size(); ++i){
            sb.append(ret.get(i).toString());
            sb.append(",");
        }
        HWLog.i("navsdk", "20 gps points navsdk cache : " + sb.toString());
        return ret;
    }

    public static void clearLooperQueue() {
        gpsLooperQueue.clear();
    }

    /**
     * Builds a hash input from the fingerprint, six digits of the timestamp and six random digits,
     * then returns MD5.toMD5 of that string.
     */
    public static String gengerateSessionId() {
        String ddfp = MapUtil.getDDFP();
        // 取时间戳后六位
        String time = Long.toString(HWSystem.currentTime());
        // The substring needs a time string of at least six characters or it throws; a time ending
        // in 123456 contributes "123456".
        int tSize = time.length();
        // The capacity is the fingerprint length plus 12, covering the six time digits and the six
        // random digits.
        StringBuilder ret = new StringBuilder(ddfp.length() + 12).append(ddfp);
        ret.append(time.substring(tSize - 6, tSize));
        // tmp lies in [1, 10), so fin lies in 100000..999999 and always has six digits; a random
        // value of 0.5 gives tmp 5.5 and fin 550000.
        double tmp = Math.random() * 9 + 1;
        int fin = (int) Math.floor(tmp * 100000);
        ret.append(fin);
        return MD5.toMD5(ret.toString());
    }

    public static String appendCommonParam(String origin){
        // Empty input yields null rather than a URL.
        if (StringUtil.isEmpty(origin)) {
            return null;
        }
        Uri uri = Uri.parse(origin);
        // Each gengerateSessionId call produces a fresh value, so span_id and both halves of
        // log_id are independent, and log_id is two such values joined together.
        Uri ret = uri.buildUpon()
                .appendQueryParameter("caller_id","android.sdk")
                .appendQueryParameter("span_id",gengerateSessionId())
                .appendQueryParameter("log_id",gengerateSessionId() + gengerateSessionId())
                .build();
        return ret.toString();
    }

    private static String traceId = "";
    private static String sessionId = "";
    protected static String routeEventId = "";

    /**
     * Stores in traceId the uppercase hex MD5 of fingerprint + time + a non-negative random int.
     */
    public static void setTraceId() {
        HWLog.i("hw", "NavigationGlobal: setTraceId ()");
        String ddfp = MapUtil.getDDFP();
        String time = String.valueOf(HWSystem.currentTime());
        int abs_rand = Math.abs(new Random().nextInt());
        // Math.abs(Integer.MIN_VALUE) is still negative, so this check maps that single case to 1.
        if (abs_rand < 0) {
            abs_rand = 1;
        }
        String desString = ddfp + time + abs_rand;

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, which the loop turns into 32 hex characters.
            byte[] bytes = messagedigest.digest(desString.getBytes("UTF-8"));

            StringBuilder hexstringbuffer = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                int j = bytes[i];

                // Java bytes are signed, so adding 256 maps, for example, -1 to 255, and
                // toHexString then gives "ff" instead of "ffffffff".
                if (j < 0) {
                    j += 256;
                }
                // Pads values below 16, so 10 becomes "0a" and each byte always adds two
                // characters.
                if (j < 16) {
                    hexstringbuffer.append("0");
                }
                hexstringbuffer.append(Integer.toHexString(j));
            }
            traceId = hexstringbuffer.toString().toUpperCase();

        } catch (Exception e) {
            // On failure the exception is only logged, and traceId keeps its previous value, which
            // is empty before the first success.
            CrashTryCatcher.logCrash(e);
        }

    }



    /**
     * Same hashing scheme as setTraceId, but the result goes into sessionId; it has no check for a
     * negative random value.
     */
    public static void setSessionId(){
        HWLog.i("hw", "NavigationGlobal: setSessionId ()");
        String ddfp = MapUtil.getDDFP();
        String time = String.valueOf(HWSystem.currentTime());
        int abs_rand = Math.abs(new Random().nextInt());

        String desString = ddfp + time + abs_rand;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messagedigest.digest(desString.getBytes("UTF-8"));

            StringBuilder hexstringbuffer = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                int j = bytes[i];

                if (j < 0) {
                    j += 256;
                }
                if (j < 16) {
                    hexstringbuffer.append("0");
                }
                hexstringbuffer.append(Integer.toHexString(j));
            }
            sessionId = hexstringbuffer.toString().toUpperCase();

        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }


    }
    /**
     * Empty until setSessionId first succeeds.
     */
    public static String getSessionId(){
        return  sessionId;
    }


    public static String getRouteEventId() {
        return routeEventId;
    }

    public static String getImei() {
        // Returns a constant empty string whatever the state.
        return "";
    }

    public static String getPhoneNumber() {
        // Returns a constant empty string; the number given to setPhoneNumber is only passed to
        // LoggerInit.
        return "";
    }

    public static String getSDKVersion() {
        return "0.1.8";
    }


    /**
     * Starts at 0; callers set the status values that this class stores and returns.
     */
    private static int navigationStatus = 0;

    public static int getNavigationStatus() {
        return navigationStatus;
    }

    public static void setNavigationStatus(int mNavigationStatus) {
        HWLog.i("hw", "NavigationGlobal: setNavigationStatus (" + mNavigationStatus + ")");
        navigationStatus = mNavigationStatus;
    }

    public static void setNavigationLogger(HWLogCallback logger) {
        HWLog.i("hw", "NavigationGlobal: setNavigationLogger (" + logger + ")");
        // From here on, HWLog output goes to the given callback.
        HWLog.setCallback(logger);
    }

    /**
     * Keeps the ids of the current navigation in static fields so that success, exit and route
     * events report the same driver, travel, order, scene and traceid as the start event;
     * trackMapNavStart must run first, or those events carry empty strings or the previous
     * navigation's values.
     */
    public static final class GlobalOmega{
        /**
         * Replaced by setFirstTraceId on every trackMapNavStart call; it is a separate value from
         * NavigationGlobal.traceId.
         */
        public static String traceid = "";
        public static String tripId = "";
        private static String driver_id = "";
        private static String travel_id = "";
        private static String order_id = "";
        private static String scene = "";

        /**
         * 导航启动埋点
         * @param driver_id
         * @param travel_id
         * @param order_id
         */
        public static void trackMapNavStart(String driver_id,String travel_id,String order_id) {
            // Passes a null scene, so the stored scene becomes null and later events called
            // without a scene report null.
            trackMapNavStart( driver_id, travel_id, order_id,null);
        }
        /**
         * This overload leaves tripId as it was and sends no tripid key.
         */
        public static void trackMapNavStart(String driver_id,String travel_id,String order_id,String scene) {
            GlobalOmega.driver_id = driver_id;
            GlobalOmega.travel_id = travel_id;
            GlobalOmega.order_id = order_id;
            GlobalOmega.scene = scene;
            // A new traceid is made before the map is built, so the start event and later events
            // share this fresh id.
            setFirstTraceId();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            // HashMap accepts null values, so a null scene is sent as a null entry.
            map.put("scene",scene);
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_START,map);
        }

        /**
         * The five-argument form also stores tripId, which success and exit events later send
         * under "tripid".
         */
        public static void trackMapNavStart(String driver_id,String travel_id,String order_id,String scene,String tripId) {
            GlobalOmega.driver_id = driver_id;
            GlobalOmega.travel_id = travel_id;
            GlobalOmega.order_id = order_id;
            GlobalOmega.tripId = tripId;
            GlobalOmega.scene = scene;
            setFirstTraceId();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            map.put("tripid",tripId);
            map.put("scene",scene);
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_START,map);
        }

        /**
         * 导航启动成功埋点
         */
        public static void trackMapNavSuccess() {
            trackMapNavSuccess( null);
        }
        /**
         * An explicit scene is used for this event only; null falls back to the scene stored at
         * start and does not change it.
         */
        public static void trackMapNavSuccess(String scene) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            map.put("tripid",tripId);
            if(scene!=null){
                map.put("scene",scene);
            }else {
                map.put("scene",GlobalOmega.scene);
            }

            map.put("traceid",traceid);
            trackEvent(MAP_NAV_SUCCESS,map);
        }

        /**
         * 退出导航埋点
         */
        public static void trackMapNavExit() {
            trackMapNavExit(null);
        }
        /**
         * Same fallback as trackMapNavSuccess: a non-null scene overrides the stored one for this
         * event only.
         */
        public static void trackMapNavExit(String scene) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            map.put("tripid",tripId);
            if(scene!=null){
                map.put("scene",scene);
            }else {
                map.put("scene",GlobalOmega.scene);
            }
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_EXIT,map);
        }

        /**
         * 第一次请求埋点
         */
        public static void trackFirstRouteRequest(String scene) {
            // Route request events send no tripid, unlike success and exit events.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            if(scene!=null){
                map.put("scene",scene);
            }else {
                map.put("scene",GlobalOmega.scene);
            }
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_ROUTE_REQUEST,map);
        }

        /**
         * 第一次请求成功
         */
        public static void trackFirstRouteRequestSuccess(String ret_code,String scene) {
            Map<String, Object> map = new HashMap<String, Object>();
            // ret_code is sent as given, null included.
            map.put("ret_code",ret_code);
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            if(scene!=null){
                map.put("scene",scene);
            }else {
                map.put("scene",GlobalOmega.scene);
            }
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_ROUTE_SUCCESS,map);
        }

        /**
         * 第一次请求失败埋点
         */
        public static void trackFirstRouteRequestFailed(String scene,String error_code) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id",driver_id);
            map.put("travel_id",travel_id);
            map.put("order_id",order_id);
            // error_code is sent as given, null included.
            map.put("error_code",error_code);
            if(scene!=null){
                map.put("scene",scene);
            }else {
                map.put("scene",GlobalOmega.scene);
            }
            map.put("traceid",traceid);
            trackEvent(MAP_NAV_ROUTE_FAIL,map);
        }


        /**
         * Same MD5 hex scheme as setTraceId, written to GlobalOmega.traceid; if hashing fails, the
         * previous traceid stays and the start event repeats it.
         */
        public static void setFirstTraceId() {

            String ddfp = MapUtil.getDDFP();
            String time = String.valueOf(HWSystem.currentTime());
            int abs_rand = Math.abs(new Random().nextInt());

            String desString = ddfp + time + abs_rand;
            try {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                byte[] bytes = messagedigest.digest(desString.getBytes("UTF-8"));

                StringBuilder hexstringbuffer = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    int j = bytes[i];

                    if (j < 0) {
                        j += 256;
                    }
                    if (j < 16) {
                        hexstringbuffer.append("0");
                    }
                    hexstringbuffer.append(Integer.toHexString(j));
                }
                traceid = hexstringbuffer.toString().toUpperCase();

            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }

        }
        /**
         * 埋点
         * @param key
         */
        public static void trackEvent(String key){
            // Both overloads forward straight to the Omega tracker with no added fields.
            Omega.trackEvent(key);
        }
        public static void trackEvent(String key, Map<String, Object> paramsMap){
            Omega.trackEvent(key, paramsMap);
        }

    }

    /**
     * Starts as an empty map; setOmegaMap keeps the caller's reference, so the caller's later
     * changes show through getOmegaMap, and null can be stored.
     */
    private static Map<String,Object> omegaMap = new HashMap<String, Object>();
    public static void setOmegaMap(Map<String,Object> mdmaMap){
        // Logs the whole map through its toString.
        HWLog.i("hw", "NavigationGlobal: setOmegaMap (" + mdmaMap + ")");
        omegaMap = mdmaMap;
    }
    public static Map<String,Object> getOmegaMap(){
        return omegaMap;
    }

    public static boolean isShowLaneHovGray() {
        return mShowLaneHovGray;
    }

    public static void setShowLaneHovGray(boolean isShowLaneHov){
        HWLog.i("hw", "NavigationGlobal: setShowLaneHovGray (" + isShowLaneHov + ")");
        mShowLaneHovGray = isShowLaneHov;
    }
    @Deprecated
    public static void setIsSctx(boolean isSctx) {
        HWLog.i("hw", "NavigationGlobal: setIsSctx (" + isSctx + ")");
    }
}
