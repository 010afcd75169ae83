/*
 * Sends analytics events through OmegaSDK.trackEvent. Each public method pairs one fixed event
 * name with the caller's string map. toOmageAttrs copies that map into a fresh Map<String, Object>
 * before it is handed over, turning a null map into an empty one. pub_map_selfdriving_riskcard_sw
 * is the one method that builds its own attribute map from arguments instead of taking one. Some
 * method names differ from the event strings they send, so search by the string when tracing an
 * event.
 */
package com.didi.sdk.keyreport.tools;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {

    /**
     * The event string, not the method name, is what gets recorded; changing the string changes
     * the tracked event.
     */
    public static void map_report_window_sw(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_sw", toOmageAttrs(map));
    }

    public static void map_report_window_close_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_close_ck", toOmageAttrs(map));
    }

    public static void map_report_window_pic_sw(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_pic_sw", toOmageAttrs(map));
    }

    public static void map_report_window_pic_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_pic_ck", toOmageAttrs(map));
    }

    public static void map_report_window_bigpic_sw(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_bigpic_sw", toOmageAttrs(map));
    }

    public static void map_report_window_bigpic_close_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_bigpic_close_ck", toOmageAttrs(map));
    }

    /**
     * 图片上报窗口 请求按钮点击
     *
     * @param map 参数
     */
    public static void map_selfdriving_picreport_window_request_bt(Map<String, String> map) {
        // The caller's map is copied unchanged into the event attributes; no keys are added here.
        OmegaSDK.trackEvent("map_selfdriving_picreport_window_request_bt", toOmageAttrs(map));
    }

    /**
     * 图片上报大图 请求按钮点击
     *
     * @param map 参数
     */
    public static void map_selfdriving_picreport_window_bigpic_request_bt(Map<String, String> map) {
        OmegaSDK.trackEvent("map_selfdriving_picreport_window_bigpic_request_bt", toOmageAttrs(map));
    }

    /**
     * 实景图展示
     */
    public static void mapLiveViewPhotoShow(Map<String, String> map) {
        // This event name does not match the method name; search for
        // "wyc_map_driv_street_bigview_sw" when tracing it.
        OmegaSDK.trackEvent("wyc_map_driv_street_bigview_sw", toOmageAttrs(map));
    }

    /**
     * 实景图交互点击
     */
    public static void mapLiveViewPhotoClick(Map<String, String> map) {
        // Also named differently from its method: it records
        // "wyc_map_driv_street_bigview_interact_ck".
        OmegaSDK.trackEvent("wyc_map_driv_street_bigview_interact_ck", toOmageAttrs(map));
    }

    /**
     * 将参数转换为埋点属性，map为空时返回空的属性
     *
     * @param map 参数
     */
    private static Map<String, Object> toOmageAttrs(Map<String, String> map) {
        Map<String, Object> attrs;
        // Both branches yield a new HashMap, so later changes to the caller's map never affect the
        // attributes already passed to trackEvent. A null map and an empty map both become an
        // empty one.
        if (map != null && !map.isEmpty()) {
            attrs = new HashMap<>(map);
        } else {
            attrs = new HashMap<>();
        }
        return attrs;
    }

    /**
     * Sends two fixed keys, tripid and sw_success. A null orderId or result is stored as a null
     * value, since HashMap accepts nulls.
     */
    public static void pub_map_selfdriving_riskcard_sw(String orderId, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("tripid", orderId);
        map.put("sw_success", result);
        OmegaSDK.trackEvent("pub_map_selfdriving_riskcard_sw", toOmageAttrs(map));
    }

    public static void map_report_window_useful_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_useful_ck", toOmageAttrs(map));
    }

    public static void map_report_window_useless_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_useless_ck", toOmageAttrs(map));
    }

    public static void map_report_window_update_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("map_report_window_update_ck", toOmageAttrs(map));
    }

    /**
     * 主动上报避让事件
     */
    public static void map_report_event_avoidance_ck(Map<String, String> map) {
        // The recorded event is "pub_report_eventavoidance_ck", not the method name.
        OmegaSDK.trackEvent("pub_report_eventavoidance_ck", toOmageAttrs(map));
    }

    /**
     * 上报内容点击事件统计
     *
     * @param map
     */
    public static void pub_map_ecology_comment_error_stat_bt(Map<String, String> map) {
        OmegaSDK.trackEvent("pub_map_ecology_comment_error_stat_bt", toOmageAttrs(map));
    }

    /**
     * 上报内容浮层点击事件统计
     *
     * @param map
     */
    public static void pub_map_eology_comment_ck(Map<String, String> map) {
        OmegaSDK.trackEvent("pub_map_eology_comment_ck", toOmageAttrs(map));
    }
}
