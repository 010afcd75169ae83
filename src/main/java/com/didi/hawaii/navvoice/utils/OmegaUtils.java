/*
 * Reports navigation voice events to the Omega analytics SDK, each method building a fresh
 * parameter map and sending it under a fixed event name. Events cover voice package downloads,
 * native library loading, TTS engine setup and switching, synthesis timing, errors and interrupted
 * announcements. The class keeps no state beyond its event name constants, so its methods can be
 * called in any order.
 */
package com.didi.hawaii.navvoice.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {
    /**
     * Event names are sent verbatim to Omega, so renaming one moves its data to a different event.
     */
    private static final String SWEET_DOWNLOAD = "pub_map_navi_guide_sweetdownload_bt";
    private static final String SWEET_DOWNLOAD_START = "pub_map_navi_guide_sweetdownloadstart_bt";

    private static final String MP3_DATA_DOWNLOAD = "pub_selfdriving_navi_voicemp3_download_bt";

    private static final String IFLYTECH_LIB_LOADED = "pub_map_selfdriving_navi_iflytech_libloaded_bt";
    private static final String PREPROCESSOR_LIB_LOADED = "tech_map_selfdriving_navi_processor_libloaded_bt";
    private static final String HOMOPH_PB_PKG_STATE = "tech_map_selfdriving_navi_homoph_pb_pkg_state";
    private static final String IFLYTECH_TTS_INIT = "pub_map_selfdriving_navi_iflytech_ttsinit_bt";
    private static final String IFLYTECH_TTS_SWITCH = "pub_map_selfdriving_navi_iflytech_switch_bt";
    private static final String IFLYTECH_TTS_PERFORMANCE = "tech_map_play_voice_syn_time_ifly";
    private static final String IFLYTECH_TTS_ERROR = "tech_map_ifly_play_voice_error";
    private static final String TTS_INTERRUPTED_INFO = "pub_didi_map_sdk_tts_interrupt_account_ck";
    private static final String DEFAULT_VOICE_PKG_DOWNLOAD = "pub_didi_map_sdk_default_voice_pkg_down_en";
    private static final String BABY_NEWYEAR_VOICE_DOWNLOAD = "pub_selfdriving_navi_cloudmp3_download_bt";

    /**
     * Sends start=1 as a bare marker that a download began; the value never varies.
     */
    public static void trackStartDownload() {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("start", 1);
        Omega.trackEvent(SWEET_DOWNLOAD_START, eventMap);
    }

    /**
     * For example trackDownload(2) sends success=2 under the same event as trackDownload(1), while
     * trackDownload(0) sends no event at all.
     */
    public static void trackDownload(int success) {
        // only results 1 and 2 are reported
        if (success == 1 || success == 2) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("success", success);
            Omega.trackEvent(SWEET_DOWNLOAD, eventMap);
        }
    }

    /**
     * The state code is sent unchanged; this and the other single-state trackers share one shape
     * and differ only in event name.
     */
    public static void trackMp3Dowload(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(MP3_DATA_DOWNLOAD, eventMap);
    }

    public static void trackIflytechLibLoaded(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(IFLYTECH_LIB_LOADED, eventMap);
    }

    public static void trackProcessorLibLoaded(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(PREPROCESSOR_LIB_LOADED, eventMap);
    }

    public static void trackHomoPkgState(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(HOMOPH_PB_PKG_STATE, eventMap);
    }

    public static void trackIflytechTtsInit(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(IFLYTECH_TTS_INIT, eventMap);
    }

    public static void trackIflytechSwitch(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(IFLYTECH_TTS_SWITCH, eventMap);
    }

    /**
     * Both timestamps go out as given under before_syn and syn, with no duration computed here,
     * and the text length is sent under char_time.
     */
    public static void trackIflytechPerformance(long startT, long endT, int txtLen) {
        Map<String, Object> evtMap = new HashMap<String, Object>();
        evtMap.put("before_syn", startT);
        evtMap.put("syn", endT);
        evtMap.put("char_time", txtLen);
        Omega.trackEvent(IFLYTECH_TTS_PERFORMANCE, evtMap);
    }

    public static void trackIflytechTtsError(int errorCode) {
        Map<String, Object> evtMap = new HashMap<String, Object>();
        evtMap.put("code", errorCode);
        Omega.trackEvent(IFLYTECH_TTS_ERROR, evtMap);
    }

    /**
     * Sends the text that was cut off and the text that cut in as full strings, together with the
     * TTS kind and the time gap, all passed through unchanged.
     */
    public static void trackInterruptInfo(String interrupted, String new_arrived, int tts_type, int interval) {
        Map<String, Object> evtMap = new HashMap<String, Object>();
        evtMap.put("interrupted_str", interrupted);
        evtMap.put("new_arrived_str", new_arrived);
        evtMap.put("tts_kind", tts_type);
        evtMap.put("time_gap", interval);
        Omega.trackEvent(TTS_INTERRUPTED_INFO, evtMap);

    }

    public static void trackDefVoicePkgDowload(int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", state);
        Omega.trackEvent(DEFAULT_VOICE_PKG_DOWNLOAD, eventMap);
    }

    /**
     * Unlike the other trackers, this one attaches a caller-supplied passenger id to the event
     * alongside the state code.
     */
    public static void trackBabyNewYearlVoiceDownload(String passengerId, int state) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("passenger_id", passengerId);
        eventMap.put("state", state);
        Omega.trackEvent(BABY_NEWYEAR_VOICE_DOWNLOAD, eventMap);
    }
}
