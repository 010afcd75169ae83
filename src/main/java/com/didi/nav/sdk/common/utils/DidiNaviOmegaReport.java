/*
 * Turns each navigation-page action into one analytics event. Every static method starts an event
 * by name with MapNavOmega.add, chains its arguments as named parameters and ends with report().
 * The methods share no state and need no call order. Ids, pattern and source values go out exactly
 * as the caller passes them, with nothing checked or defaulted here. Event names and parameter
 * keys are fixed strings per method, so renaming a key changes what the receiving side sees.
 */
package com.didi.nav.sdk.common.utils;

/** Usage events of the navigation pages (full, light, landscape), reported through MapNavOmega. */
public class DidiNaviOmegaReport {

    public static void clickQuickSettings(String driverId, String pattern) {
        MapNavOmega.add("map_navi_quicksetting_ck")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .report();
    }

    /**
     * This event takes the same parameters as the full-navigation event except open_way, and only
     * the event name tells the two apart.
     */
    public static void gotoLightNavi(String driverId, String pattern, int refer, int startType, String tripId, int from) {
        MapNavOmega.add("map_navi_light_sw")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .add("refer", refer)
                .add("start_type", startType)
                .add("trip_id", tripId)
                .add("from", from)
                .report();
    }

    /**
     * This is the only event here that carries the open_way key.
     */
    public static void gotoFullNavi(String driverId, String pattern, int refer, int startType, String tripId, int from, String openWay) {
        MapNavOmega.add("map_navi_full_sw")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .add("refer", refer)
                .add("start_type", startType)
                .add("trip_id", tripId)
                .add("from", from)
                .add("open_way", openWay)
                .report();
    }

    /**
     * The orientation-switch events carry only the driver and trip ids, with no pattern or source.
     */
    public static void gotoPortrailFromLandscape(String driverId, String tripId) {
        MapNavOmega.add("map_navi_portrait_sw")
                .add("driver_id", driverId)
                .add("trip_id", tripId)
                .report();
    }

    public static void gotoLandscapeFromPortrail(String driverId, String tripId) {
        MapNavOmega.add("map_navi_landscape_sw")
                .add("driver_id", driverId)
                .add("trip_id", tripId)
                .report();
    }

    public static void clickFullviewBtn(String driverId, String pattern, String naviType) {
        MapNavOmega.add("map_navi_fullview_ck")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .add("navi_type", naviType)
                .report();
    }

    public static void clickRefreshBtn(String driverId, String pattern) {
        MapNavOmega.add("map_navi_refresh_ck")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .report();
    }

    /**
     * The remaining distance and time are sent as the caller's ints in the caller's units, with no
     * conversion here.
     */
    public static void completeNavi(String driverId, String pattern, String naviType, String type, String tripId,
                                    int from, int remainDist, int remainTime) {
        MapNavOmega.add("map_navi_complete")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .add("navi_type", naviType)
                .add("type", type)
                .add("trip_id", tripId)
                .add("from", from)
                .add("remain_dist", remainDist)
                .add("remain_time", remainTime)
                .report();
    }

    public static void clickStopnavi(String driverId) {
        MapNavOmega.add("map_navi_stop_ck")
                .add("driver_id", driverId)
                .report();
    }

    /**
     * state is sent exactly as given, and the caller decides what its values mean.
     */
    public static void clickSoundswitchBtn(String driverId, String pattern, int state) {
        MapNavOmega.add("map_navi_soundswitch_ck")
                .add("driver_id", driverId)
                .add("pattern", pattern)
                .add("state", state)
                .report();
    }

    public static void showCameraIconInLightNavi(String driverId) {
        MapNavOmega.add("map_navi_light_camera_sw")
                .add("driver_id", driverId)
                .report();
    }

    public static void showFastModeTips(String driverId, String naviType, int from, String extra) {
        MapNavOmega.add("map_navi_fastmode_tips_sw")
                .add("driver_id", driverId)
                .add("navi_type", naviType)
                .add("from", from)
                .add("extra", extra)
                .report();
    }

    /**
     * showSeconds is reported under the key show_time. isCharge is sent as the number 1 for true
     * and 0 for false.
     */
    public static void clickFastRoadView(String naviType, String action, String tripId, String scene,
                                         long showSeconds, String pattern, String orderId, boolean isCharge) {
        MapNavOmega.add("map_navi_fastroad_ck")
                .add("navi_type", naviType)
                .add("action", action)
                .add("trip_id", tripId)
                .add("scene", scene)
                .add("show_time", showSeconds)
                .add("pattern", pattern)
                .add("order_id", orderId)
                .add("is_charge", isCharge ? 1 : 0)
                .report();
    }
}
