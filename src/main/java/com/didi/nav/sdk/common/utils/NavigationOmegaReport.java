/*
 * Builds and sends navigation analytics events. Each public method starts an event with
 * MapNavOmega.add(eventName), chains .add(key, value) pairs and ends with .report(), so nothing is
 * sent until report is called. Most methods read the user id from the NavigationGlobalInfo
 * singleton, and some read route event or order ids from NavigationGlobal, so those values reflect
 * whatever global state is set at call time. The private helpers map integer codes to the strings
 * or numbers the events carry, and read the location manager's last known fix for coordinates or
 * speed. All methods are static and the class holds no state of its own.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.Date;

public class NavigationOmegaReport {
    /**
     * Sends nothing when info is null. Otherwise most fields come from info, plus the caller's
     * order id and trip type, the global user id and a fixed Businesstype of "1". The three points
     * are sent as their toString text.
     */
    public static void navArriveDestinationReport(NavArrivedEventBackInfo info, String orderId, String tripType) {
        if (info != null) {
            MapNavOmega.add("map_navi_HMI_autoclose")
                    .add("userid", NavigationGlobalInfo.getInstance().getUserId())
                    .add("orderid", orderId)
                    .add("Arrivaltype", info.getCallBackType())
                    .add("routed", info.getRouteId())
                    .add("Triptype", tripType)
                    .add("EndPoint", info.getDestPoint().toString())
                    .add("ClosePoint", info.getMatchedPoint().toString())
                    .add("ClosePoint_GPS", info.getOriginalPoint().toString())
                    .add("Businesstype", "1")
                    .report();
        }
    }

    /**
     * This overload takes only an order id and sends a different event from the one above, with a
     * fixed map_type value.
     */
    public static void navArriveDestinationReport(String orderId) {
        MapNavOmega.add("map_d_localnavi_end_sw")
                .add("order_id", orderId)
                .add("map_type", "didi")
                .report();
    }

    /**
     * type is always 0. time is the current time formatted by UtilsFunction with the pattern
     * yyyy-MM-dd HH:mm:ss, and travelID is read from the global info at call time.
     */
    public static void passPassedReport(String orderId, String routeId) {
        MapNavOmega.add("map_DriverArrivePassPoint_cb")
                .add("order_id", orderId)
                .add("routeID", routeId)
                .add("type", 0)
                .add("time", UtilsFunction.formatCurrentTime("yyyy-MM-dd HH:mm:ss"))
                .add("travelID", NavigationGlobalInfo.getInstance().getTraverId())
                .report();
    }

    /**
     * The show and click reports for the retry button use event names that differ only in the _sw
     * and _ck suffix, and both carry the same two keys.
     */
    public static void navDataRetryShowReport(String orderId) {
        MapNavOmega.add("map_hmi_fullnavfail_click_agin_sw")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .report();
    }

    public static void navDataRetryClickReport(String orderId) {
        MapNavOmega.add("map_hmi_fullnavfail_click_agin_ck")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .report();
    }

    /**
     * The timestamp is sent as a decimal string of epoch milliseconds rather than as a number.
     */
    public static void playMannalVoiceReport(String orderId) {
        MapNavOmega.add("Manual_voice_event_id")
                .add("order_id", orderId)
                .add("timestamp", System.currentTimeMillis() + "")
                .report();
    }

    public static void fullAgainReport(String orderId, String routeId) {
        MapNavOmega.add("nav_full_all")
                .add("order_id", orderId)
                .add("route_id", routeId)
                .report();
    }

    /**
     * Each call sends two separate events, one for the off-route request failing and one for the
     * off-route route calculation failing, and each carries only the order id.
     */
    public static void lightOffRouteFailedReport(String orderId) {
        MapNavOmega.add("map_d_locallightnavi_devireceivefailed_sw")//偏航接口返回失败
                .add("order_id", orderId)
                .report();

        MapNavOmega.add("map_d_locallightnavi_devirefailed_sw")//偏航算路失败
                .add("order_id", orderId)
                .report();
    }

    /**
     * Sends three events per call. The first two match the light-mode pair, with route_id sent as
     * an empty string; the third is one of two events chosen by isNetWork, so context must be
     * non-null.
     */
    public static void fullOffRouteFailedReport(String orderId, Context context) {
        MapNavOmega.add("map_d_localnavi_devirefailed_sw")//偏航算路失败
                .add("order_id", orderId)
                .add("route_id", "")
                .report();

        MapNavOmega.add("map_d_localnavi_devireceivefailed_sw")//偏航算路请求接口失败
                .add("order_id", orderId)
                .report();

        // With no connected active network the network-unavailable event is sent. Any connected
        // network, roaming or not, leads to the other-cause event.
        if (!isNetWork(context)) {
            //网络不可用，偏航算路请求失败
            MapNavOmega.add("com_map_wldzphsb_sw")
                    .add("driverid", orderId)
                    .report();
        } else {
            //其他原因，偏航请求失败
            MapNavOmega.add("com_map_phsbcs_sw")
                    .add("driverid", orderId)
                    .report();
        }
    }

    public static void ttsPassReport(String eventID) {
        //ns的TTS到我们SDK层次，记录点
        MapNavOmega.add("maprouter_received_navi_voice_sw")
                .add("EventID", eventID)
                .report();
    }

    /**
     * 全览下，偏航统计
     */
    public static void navOffRouteInFullReport(String orderId, String routeId) {
        MapNavOmega.add("map_d_localnavi_devi_sw")
                .add("order_id", orderId)
                .add("route_id", routeId)
                .report();
    }

    /**
     * 轻导航下，偏航统计
     */
    public static void navOffRouteInLightReport(String orderId, String routeId) {
        MapNavOmega.add("map_d_locallightnavi_devi_sw")
                .add("order_id", orderId)
                .add("route_id", routeId)
                .report();

    }

    /**
     * event_id is NavigationGlobal's current route event id, read when this is called.
     */
    public static void showNaviDisplaySWReport(String type) {
        MapNavOmega.add("map_navi_display_sw")
                .add("type", type)
                .add("event_id", NavigationGlobal.getRouteEventId())
                .report();
    }

    public static void showCrossingEnlargementReport(String orderId, int pic_type) {
        MapNavOmega.add("map_navi_hmi_pic_showsuccess")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("pic_type", pic_type)
                .report();
    }

    public static void onNaviStreetviewShow(String tripId, int poiType, String poiId) {
        MapNavOmega.add("pub_selfdriving_navi_streetview_sw")
                .add("passenger_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("trip_id", tripId)
                .add("poiid", poiId)
                .add("type", poiType)
                .report();
    }

    /**
     * This method and the next send the same event name and differ only in the flag key:
     * isLaneBitmap here and isLaneInfo below.
     */
    public static void showLanePictureSuccessReport() {
        MapNavOmega.add("map_navi_onshowlanefail")
                .add("isLaneBitmap", "true")
                .add("event_id", NavigationGlobal.getRouteEventId())
                .report();
    }

    public static void showLanePictureFailedReport() {
        MapNavOmega.add("map_navi_onshowlanefail")
                .add("isLaneInfo", "true")
                .add("event_id", NavigationGlobal.getRouteEventId())
                .report();
    }

    /**
     * The caller supplies the event name. order_status goes through getOrderStageString (2 gives
     * pickup, 4 gives trip, anything else gives unknown). isNo becomes Yes or No. mVirtual goes
     * through getDynamicType, so 0 gives A, 1 gives B and any other value an empty string.
     */
    public static void navFullAndBackReport(String eventId, String orderId, boolean isNo, int mVirtual, int order_status) {
        MapNavOmega.add(eventId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("order_id", orderId)
                .add("order_status", getOrderStageString(order_status))
                .add("jam_forbidden_status", isNo ? "Yes" : "No")
                .add("ab_test_id", getDynamicType(mVirtual))
                .report();
    }

    /**
     * showtime is the current time as rendered by UtilsFunction.getTimeString. showspeed is the
     * last known location speed, or 0 when there is no fix.
     */
    public static void didiPayShowBtnReport(String orderId, String linkId, Context context) {
        MapNavOmega.add("map_navigation_paymentbtn_show")
                .add("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .add("orderid", orderId)
                .add("showtime", UtilsFunction.getTimeString(new Date(System.currentTimeMillis())))
                .add("linkid", linkId)
                .add("showspeed", getLastKnownLocationSpeed(context))
                .report();
    }

    /**
     * Unlike navFullAndBackReport, ab_test_id here is A only for 0 and B for every other value, so
     * mVirtual 2 reports B here but an empty string there. clickType 1 gives click_road, 2 gives
     * click_bubble, 4 or 5 give click_button, and 3 or anything else gives unknown.
     */
    public static void dynamicRouteChooseReport(String orderId, int clickType, int mVirtual, int order_status) {
        MapNavOmega.add("map_switchroute_manual_ck")
                .add("driver_ID", NavigationGlobalInfo.getInstance().getUserId())
                .add("order_status", getOrderStageString(order_status))
                .add("order_ID", orderId)
                .add("ab_test_id", mVirtual == 0 ? "A" : "B")
                .add("swtich_method", getChooseClickType(clickType))
                .report();
    }

    /**
     * Sends the raw clickType as the reason, without the string mapping that
     * dynamicRouteChooseReport applies.
     */
    public static void dynamicRouteReturnReport(int clickType) {
        MapNavOmega.add("map_navi_avoidjam_btn_bt")
                .add("reason", clickType)
                .report();
    }

    public static void dynamicRouteSearchReport(String orderId) {
        MapNavOmega.add("map_switchroute_inform_sw")
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("order_id", orderId)
                .report();
    }

    public static void navCloseReport(String orderId) {
        MapNavOmega.add("map_d_localnavi_end_ck")
                .add("order_id", orderId)
                .report();
    }

    /**
     * carpool is sent as 1 when isMoreThan is true and as 0 otherwise.
     */
    public static void navMainSideClickReport(String clickId, String orderId, boolean isMoreThan) {
        MapNavOmega.add("map_change_zhufu_route_ck")
                .add("type", clickId)
                .add("order_id", orderId)
                .add("carpool", isMoreThan ? 1 : 0)
                .report();
    }

    /**
     * Both coordinates start at 0 and stay 0 when the location manager has no last known fix, so a
     * (0, 0) position in the event means there was no fix. status_id is passed through as the
     * caller's string.
     */
    public static void navBridgeRoadClickReport(String orderId, String linkId, Context context, String type, boolean isMoreThan) {
        double lng = 0;
        double lat = 0;

        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(context);
        DIDILocation didiLocation = didiLocationManager.getLastKnownLocation();
        if (didiLocation != null) {
            lng = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }

        MapNavOmega.add("map_hmi_elevated_ck")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("link_id", linkId)
                .add("longitude_id", lng)
                .add("latitude_id", lat)
                .add("status_id", type)
                .add("carpool", isMoreThan ? 1 : 0)
                .report();
    }

    /**
     * The event name depends on isHighWay, and status_id is 2 when isBrideMain is true and 1
     * otherwise. As in the click report, coordinates fall back to (0, 0) when no fix is known.
     */
    public static void bridgeRoadOriginStatusReport(Context context, boolean isHighWay, String orderId, String linkId, boolean isBrideMain, boolean isMoreThan) {
        double lng = 0;
        double lat = 0;

        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(context);
        DIDILocation didiLocation = didiLocationManager.getLastKnownLocation();
        if (didiLocation != null) {
            lng = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }

        MapNavOmega.add(isHighWay ? "map_hmi_elevated_sw" : "map_hmi_elevated_dp")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("link_id", linkId)
                .add("longitude_id", lng)
                .add("latitude_id", lat)
                .add("status_id", isBrideMain ? 2 : 1)
                .add("carpool", isMoreThan ? 1 : 0)
                .report();
    }

    /**
     * Has the same shape as bridgeRoadOriginStatusReport but uses the _a event names and sends no
     * carpool key.
     */
    public static void bridgeRoadRealStatusReport(Context context, boolean isHighWay, String orderId, String linkId, boolean isBridgeMain) {
        double lng = 0;
        double lat = 0;

        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(context);
        DIDILocation didiLocation = didiLocationManager.getLastKnownLocation();
        if (didiLocation != null) {
            lng = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }

        MapNavOmega.add(isHighWay ? "map_hmi_elevated_sw_a" : "map_hmi_elevated_dp_a")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("link_id", linkId)
                .add("longitude_id", lng)
                .add("latitude_id", lat)
                .add("status_id", isBridgeMain ? 2 : 1)
                .report();
    }

    /**
     * time is the current epoch milliseconds converted to a string.
     */
    public static void navCardClickReport(String clickId) {
        MapNavOmega.add("map_navigation_page_click")
                .add("userid", NavigationGlobalInfo.getInstance().getUserId())
                .add("time", String.valueOf(System.currentTimeMillis()))
                .add("module_id", clickId)
                .report();
    }

    /**
     * Click counterpart of didiPayShowBtnReport; clicktime and clickspeed are taken the same way
     * as showtime and showspeed there.
     */
    public static void openDiDiPayReport(Context context, String orderId, String linkId) {
        MapNavOmega.add("map_navigation_paymentbtn_click")
                .add("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .add("orderid", orderId)
                .add("clicktime", UtilsFunction.getTimeString(new Date(System.currentTimeMillis())))
                .add("linkid", linkId)
                .add("clickspeed", getLastKnownLocationSpeed(context))
                .report();
    }

    /**
     * 反馈上报
     */
    public static void openReportReport() {
        MapNavOmega.add("com_mapSet_yjsb_ck")
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .report();
    }

    /**
     * linkId is a long here, while the other reports in this class take it as a string.
     */
    public static void showLaneErrorReport(String orderId, long linkId, int totalCount, int errorCount) {
        MapNavOmega.add("map_navi_hmi_lane_error")
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("order_id", orderId)
                .add("link_id", linkId)
                .add("total_count", totalCount)
                .add("error_count", errorCount)
                .report();
    }

    public static void laneLineHideReport(String orderId, int lineCount) {
        MapNavOmega.add("pub_map_selfdriving_navi_line_sw")
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("order_id", orderId)
                .add("highlightline", lineCount)
                .report();
    }

    /**
     * 语音toast上报
     */
    public static void checkMediaVoiceReport(String orderId, String toastType) {
        MapNavOmega.add("map_navi_guide_voicetoast")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("toast_type", toastType)
                .report();
    }

    /**
     * filter is sent as "1" or "0". filter_type carries nodeUuid only when isFilter is true and
     * null otherwise.
     */
    public static void mapMissionVerificationReport(String routeId, String missionId, boolean isFilter, String nodeUuid) {
        MapNavOmega.add("map_verification_filter_front_end")
                .add("route_id", routeId)
                .add("mission_id", missionId)
                .add("filter", isFilter ? "1" : "0")
                .add("filter_type", isFilter ? nodeUuid : null)
                .add("time", String.valueOf(System.currentTimeMillis()))
                .report();
    }

    /**
     * A null or empty order id sends the same event without any order_id key, because
     * TextUtils.isEmpty treats both cases as empty.
     */
    public static void initMapReport(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            MapNavOmega.add("map_d_didimap_tuneup_sw").add("order_id", orderId).report();
        } else {
            MapNavOmega.add("map_d_didimap_tuneup_sw").report();
        }
    }

    public static void getCurrentLocationNewReport(String provider, String is_success) {
        MapNavOmega.add("current_location_provider")
                .add("provider", provider)
                .add("is_effect", is_success)
                .report();
    }

    /**
     * Sends the caller's string of ids under hashcodes, together with their count.
     */
    public static void selfnaviHasmoreInstanceReport(String ids, int count) {
        MapNavOmega.add("selfnavi_hasmoreinstance")
                .add("hashcodes", ids)
                .add("count", count)
                .report();
    }

    /**
     * trip_status comes from getOrderStageByParking, whose mapping differs from
     * getOrderStageString: 1 and 2 give pickup, 3 gives wait and 4 gives send.
     */
    public static void showIllegalTtsReport(String orderId, String linkId, String picText, int state) {
        MapNavOmega.add("map_navi_hmi_noparkpic_showsucess")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("pic_text", picText)
                .add("link_id", linkId)
                .add("trip_status", getOrderStageByParking(state))
                .report();
    }

    /**
     * Sends the same keys as the show report plus the caller's cancel_type.
     */
    public static void hideIllegalTtsReport(String orderId, String linkId, int state, String picText, String cancelType) {
        MapNavOmega.add("map_navi_hmi_noparkpic_cancel")
                .add("order_id", orderId)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("pic_text", picText)
                .add("link_id", linkId)
                .add("cancel_type", cancelType)
                .add("trip_status", getOrderStageByParking(state))
                .report();
    }

    /**
     * navi_type is "2" when isLight is true and "1" otherwise.
     */
    public static void navYawResidentialReport(String orderId, boolean isLight, String routeId) {
        MapNavOmega.add("map_navi_yaw_residential")
                .add("order_id", orderId)
                .add("navi_type", isLight ? "2" : "1")
                .add("route_id", routeId)
                .report();
    }

    /**
     * The order id is read from NavigationGlobal rather than passed in, and type_status is
     * converted by getOmageTypeStatus. The phone number and navigation type also come from the
     * global info.
     */
    public static void trafficQpShowReport(int page_status, int navi_status, int type_status, long event_id, String trip_id, int pic_status) {
        String order_id = NavigationGlobal.getOrderId();
        String user_id = NavigationGlobalInfo.getInstance().getUserId();

        MapNavOmega.add("map_report_qp_sw")
                .add("page_status", page_status)
                .add("navi_status", navi_status)
                .add("type_status", getOmageTypeStatus(type_status))
                .add("event_id", event_id)
                .add("order_id", order_id)
                .add("trip_id", trip_id)
                .add("user_id", user_id)
                .add("pic_status", pic_status)
                .add("pub_phone", NavigationGlobalInfo.getInstance().getUserPhoneNumber())
                .add("navigation_type", NavigationGlobalInfo.getInstance().getNavigationType())
                .report();

    }

    /**
     * Identical to trafficQpShowReport apart from the event name and the extra bubble_status
     * value.
     */
    public static void trafficBubbleShowReport(int page_status, int navi_status, int type_status, long event_id, String trip_id, int bubble_status, int pic_status) {
        String order_id = NavigationGlobal.getOrderId();
        String user_id = NavigationGlobalInfo.getInstance().getUserId();

        MapNavOmega.add("map_report_bubble_sw")
                .add("page_status", page_status)
                .add("navi_status", navi_status)
                .add("type_status", getOmageTypeStatus(type_status))
                .add("event_id", event_id)
                .add("order_id", order_id)
                .add("trip_id", trip_id)
                .add("user_id", user_id)
                .add("bubble_status", bubble_status)
                .add("pub_phone", NavigationGlobalInfo.getInstance().getUserPhoneNumber())
                .add("navigation_type", NavigationGlobalInfo.getInstance().getNavigationType())
                .add("pic_status", pic_status)
                .report();

    }
    /**
     * 将返回的status翻译成omaga打点所需的类型
     */
    public static int getOmageTypeStatus(int status) {
        // Starts at 1, which any code outside the listed cases and the 3xx range keeps. Examples:
        // 101 gives 2, 202 gives 3, 403 gives 5, 500 gives 4, and 104 gives 1 because it is not
        // listed and 104/100 is 1.
        int omageStatus = 1;
        switch (status) {
            case 100:
            case 101:
            case 102:
            case 103:
                omageStatus = 2;
                break;
            case 200:
            case 201:
            case 202:
                omageStatus = 3;
                break;
            case 400:
            case 401:
            case 402:
            case 403:
                omageStatus = 5;
                break;
            case 500:
            case 501:
            case 502:
                omageStatus = 4;
                break;
            // Integer division means any value from 300 to 399 gives 8, so 350 gives 8 while 299
            // does not. A negative value such as -350 divides to -3 and stays 1.
            default:
                //3xx 状态统一按 8 处理
                if (status / 100 == 3) {
                    omageStatus = 8;
                }
                break;
        }
        return omageStatus;
    }


    /**
     * Needs a non-null context, since getApplicationContext is called on it. Returns true only
     * when an active network exists and reports itself connected; roaming does not change the
     * result.
     */
    private static boolean isNetWork(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.isRoaming()) {
                // roaming network, no need
                ret = true;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the speed of the last known fix, or 0 when the location manager has none, so a 0 in
     * the payment events can mean either a stationary vehicle or no fix.
     */
    private static float getLastKnownLocationSpeed(Context context) {
        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(context);
        DIDILocation didiLocation = didiLocationManager.getLastKnownLocation();
        if (didiLocation != null) {
            return didiLocation.getSpeed();
        }
        return 0;
    }

    private static String getChooseClickType(int clickType) {
        switch (clickType) {
            case 1:
                return "click_road";
            case 2:
                return "click_bubble";
            case 4:
            case 5:
                return "click_button";
            default:
                return "unknown";
        }
    }

    private static String getDynamicType(int type) {
        if (type == 0) {
            return "A";
        } else if (type == 1) {
            return "B";
        }
        return "";
    }

    /**
     * Only 2 and 4 are named; every other status, including 1 and 3, reports unknown.
     */
    private static String getOrderStageString(int order_status) {
        switch (order_status) {
            case 2:
                return "pickup";
            case 4:
                return "trip";
        }
        return "unknown";
    }

    /**
     * Values outside 1 to 4 report unknown.
     */
    private static String getOrderStageByParking(int state) {
        switch (state) {
            case 1:
            case 2:
                return "pickup";
            case 3:
                return "wait";
            case 4:
                return "send";
        }
        return "unknown";
    }
}
