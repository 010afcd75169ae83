/*
 * Analytics helpers for the speech module: each static method packs its arguments into a new
 * HashMap under fixed keys and reports it through OmegaUtils.trackEvent, using the method name as
 * the event name. Primitive values are autoboxed into the map, and no state is kept between calls.
 */
package com.garmetro.charge.tts;

import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;

public final class TtsOmega {

    /**
     * Private so the class is used only through static calls.
     */
    private TtsOmega() {
    }


    /**
     * queuingTime is stored as a boxed long, and vocType is reported under business_type.
     */
    public static void navi_voice_tts_time(String evId, long queuingTime, String vocType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("EventID", evId);
        map.put("queuingTime", queuingTime);
        map.put("business_type", vocType);
        OmegaUtils.trackEvent("navi_voice_tts_time", map);
    }

    public static void driver_sdk_break_tts(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        OmegaUtils.trackEvent("driver_sdk_break_tts", map);
    }

    public static void driver_sdk_throw_tts(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        OmegaUtils.trackEvent("driver_sdk_throw_tts", map);
    }

    /**
     * eventType is sent as business_type and vocSource as ext_info, the same keys the other
     * navi_voice events use.
     */
    public static void navi_voice_loss_sw(String EventID,
                                             String TTS,
                                             String onlineTTS,
                                             int reason,
                                             String eventType,
                                             String vocSource,
                                             int dropType,
                                             String dropExtInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("EventID", EventID);
        map.put("TTS", TTS);
        map.put("online_TTS", onlineTTS);
        map.put("drop_reason", reason);
        map.put("business_type", eventType);
        map.put("ext_info", vocSource);
        // Sent one-based: a dropType of 0 is reported as 1, and 2 as 3.
        map.put("drop_type", dropType + 1);
        map.put("drop_ext_info", dropExtInfo);
        OmegaUtils.trackEvent("navi_voice_loss_sw", map);
    }

    public static void navi_voice_break(String EventID,
                                        String eventType,
                                        String vocSource,
                                        String TTS,
                                        int breakType,
                                        String breakTTS,
                                        String breakVocSource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("EventID", EventID);
        map.put("business_type", eventType);
        map.put("ext_info", vocSource);
        map.put("TTS", TTS);
        // Shifted the same way as drop_type: a breakType of 0 is reported as 1.
        map.put("break_type", breakType + 1);
        map.put("break_ext_info", breakTTS);
        map.put("break_TTS", breakVocSource);
        OmegaUtils.trackEvent("navi_voice_break", map);
    }

    /**
     * synthesizeTime is boxed as a long, and extInfo passes through unchanged under ext_info.
     */
    public static void navi_voice_success_sw(String EventID,
                                                long synthesizeTime,
                                                String vocType,
                                                String extInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("EventID", EventID);
        map.put("synthesizeTime", synthesizeTime);
        map.put("business_type", vocType);
        map.put("ext_info", extInfo);
        OmegaUtils.trackEvent("navi_voice_success_sw", map);
    }

    /**
     * failType is sent as given, without the +1 shift applied to drop_type and break_type.
     */
    public static void navi_voice_fail_sw(String EventID,
                                             int failType,
                                             String eventType,
                                             String vocSource
                                             ) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("EventID", EventID);
        map.put("fail_type", failType);
        map.put("business_type", eventType);
        map.put("ext_info", vocSource);
        OmegaUtils.trackEvent("navi_voice_fail_sw", map);
    }

    public static void tts_errno(int errno) {
        // Capacity 2 holds the single errno entry without a resize.
        HashMap<String, Object> errnoMap = new HashMap<>(2);
        errnoMap.put("errno", errno);
        OmegaUtils.trackEvent("tts_errno", errnoMap);
    }

}
