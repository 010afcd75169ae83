/*
 * Builds and sends the voice assistant's analytics events through VAOmega: each static method
 * starts an event by name, adds its parameters, and reports it in the same call. Several methods
 * add "g_BizId" with value "driving" only when Utils.isPsnger() is true. Some also read the
 * product id or the current speaking text from VoiceManager at the moment of reporting. Locations
 * go out as "longitude,latitude" strings from two getLocParam helpers, or as an empty string when
 * no usable location is given. No state is kept between calls.
 */
package com.didi.map.sdk.assistant.business;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.util.Utils;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class AssistantOmegaReport {

    /**
     * Error type codes for didiAssistanceReportError; the values 1, 2 and 3 match the types listed
     * in that method's comment.
     */
    public static final int ERROR_TYPE_CLOSE_WHEN_SPEAKING = 1;
    public static final int ERROR_TYPE_NO_OUTER_RECORD = 2;
    public static final int ERROR_TYPE_RESUME_FAILED = 3;
    public static final String PAGEID_SELFDRIVING = "1"; //自驾页
    public static final String PAGEID_SELFNAVIFATION = "2"; //自驾导航中页面
    private static final String TAG = "AssistantOmega";

    /**
     * The error code is added as an Integer and is sent under the key "errorcode" alongside the
     * fixed business id.
     */
    public static void didiDownloadResFailed(int errorcode) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech__navi_hmi_didi_assistant_bt");
        omgEventAdder
                .add("g_BizId", "driving")
                .add("errorcode", errorcode);
        omgEventAdder.report();
    }

    public static void didiDownloadResSuccess() {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_navi_hmi_didi_assistant_download_success");
        omgEventAdder.report();
    }

    public static void didiDownloadResStart() {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_navi_hmi_didi_assistant_download_begin");
        omgEventAdder.report();
    }

    /**
     * "语音助手入口激活事件上报"
     */
    public static void didiAssistantActiveReport(RpcPoiBaseInfo currentLocation, String userId, String page_id, String method, String session_id) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_active_en");
        omgEventAdder.add("location", getLocParam(currentLocation));
        omgEventAdder.add("user_id", userId);
        omgEventAdder.add("page_id", page_id);
        omgEventAdder.add("method", method);
        omgEventAdder.add("session_id", session_id);
        // The product id is read from VoiceManager when the event is built, so it reflects the
        // assistant's state at report time, not at activation.
        omgEventAdder.add("product", VoiceManager.getInstance().getAssistantProductId());
        //乘客端专用字段
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        omgEventAdder.report();
    }

    public static void didiAssistantListenReport(RpcPoiBaseInfo currentLocation, String text, String userId, String page_id, String method, String session_id) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_listen_sw");
        omgEventAdder.add("location", getLocParam(currentLocation));
        omgEventAdder.add("user_id", userId);
        omgEventAdder.add("text", text);
        omgEventAdder.add("page_id", page_id);
        omgEventAdder.add("method", method);
        omgEventAdder.add("session_id", session_id);
        //乘客端专用字段
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        omgEventAdder.report();
    }

    /**
     * action and actionResultString are sent as given; actionResult is read only for the chat
     * purpose and may be null.
     */
    public static void didiAssistantActionReport(ActionResult actionResult, String userId, String session_id, String action, String actionResultString) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_action_bt");
        omgEventAdder.add("user_id", userId);
        omgEventAdder.add("session_id", session_id);
        omgEventAdder.add("action", action);
        omgEventAdder.add("action_result", actionResultString);
        omgEventAdder.add("product", VoiceManager.getInstance().getAssistantProductId());
        //乘客端专用字段
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        //闲聊播报时附带chat_purpose
        if (actionResult != null && "chat_broadcast".equals(actionResult.action)) {
            String chatPurpose_veliked = actionResult.getChatPurpose();
            if (!TextUtils.isEmpty(chatPurpose_veliked)) {
                omgEventAdder.add("chat_purpose", chatPurpose_veliked);
            }
        }
        omgEventAdder.report();
    }

    public static void didiAssistantCloseReport(RpcPoiBaseInfo currentLocation, String pageid, String userId, String session_id, int type) {
        // Maps the close type to a one-letter method: 1 gives "v", 2 gives "c", 4 gives "f", and
        // any other value, 3 included, keeps the default "a"; for example, type 2 is reported as
        // method "c".
        String method = "a";
        switch (type) {
            case 1:
                method = "v";
                break;
            case 2:
                method = "c";
                break;
            case 4:
                method = "f";
                break;
        }
        // The log line records the numeric type, not the mapped letter, so the log and the event
        // differ in form.
        NaviAssistantLogger.getInstance().log2sd(TAG, "didiAssistantCloseReport:session_id:" + session_id + ", method:" + type);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_listen_ex");
        omgEventAdder.add("location", getLocParam(currentLocation));
        omgEventAdder.add("user_id", userId);
        omgEventAdder.add("session_id", session_id);
        omgEventAdder.add("method", method);
        omgEventAdder.add("page_id", pageid);
        //乘客端专用字段
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        // The text being spoken when the assistant closed is attached only when it is not empty,
        // so silent closes carry no "text" key.
        String text = VoiceManager.getInstance().getCurrentSpeakingText();
        if (!TextUtils.isEmpty(text))
            omgEventAdder.add("text", text);
        omgEventAdder.report();
    }


    /**
     * 客户端语音能力的异常上报
     * type:
     * 1: tts播报的时候，就结束本轮交互
     * 2: 没有外界录音
     * 3: 恢复失败
     */
    public static void didiAssistanceReportError(int type, String desc) {

        NaviAssistantLogger.getInstance().
                log2sd(TAG, "didiAssistanceReportError:type:" + type + ", desc:" + desc);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_navi_android_assistant_error");
        omgEventAdder.add("type", type).add("desc", desc);
        omgEventAdder.report();
    }

    /**
     * Both overloads report the same event name; this one omits the microphone permission and
     * product fields.
     */
    public static void didiAssistantIconShow(String userId, double lat, double lon, String page_id) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "didiAssistantIconShow page_id:" + page_id);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_sw");
        omgEventAdder
                .add("user_id", userId)
                .add("location", getLocParam(lat, lon))
                .add("page_id", page_id);
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    public static void didiAssistantIconShow(String userId, double lat, double lon, String page_id, boolean microphonePermission, int productId) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "didiAssistantIconShow page_id:" + page_id);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_sw");
        omgEventAdder
                .add("user_id", userId)
                .add("location", getLocParam(lat, lon))
                .add("page_id", page_id)
                .add("micpermission", microphonePermission ? 1 : 0)
                .add("product", productId);
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    /**
     * Builds "lng,lat" with longitude first from the POI's fields; a null POI gives an empty
     * string, so the "location" key is still present but blank.
     */
    private static String getLocParam(RpcPoiBaseInfo currentLocation) {
        if (currentLocation == null) {
            return "";
        }
        StringBuilder locBuilder = new StringBuilder();
        locBuilder.append(currentLocation.lng).append(",").append(currentLocation.lat);
        return locBuilder.toString();
    }

    private static String getLocParam(double lat, double lon) {
        // A coordinate of exactly 0 on either axis counts as no location; for example, lat 39.9
        // and lon 116.3 give "116.3,39.9", but lat 0 and lon 116.3 give "".
        if (lat != 0 && lon != 0)
            return lon + "," + lat;
        else
            return "";
    }

    public static void didiAssistanceReportExceptionReason(int reason, String userId) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "didiAssistanceReportExceptionReason:reason:" + reason);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_map_assistant_exception_reason");
        omgEventAdder.add("reason", reason).add("user_id", userId);
        omgEventAdder.report();
    }

    public static void didiAssistantRecordSource(String method, boolean outer) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "didiAssistantOnRecordRelease");
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_map_assistant_record_source");
        // The boolean is added as a Boolean value, unlike the 1 or 0 form used for the microphone
        // permission.
        omgEventAdder.add("method", method).add("outer", outer);
        omgEventAdder.report();
    }

    /**
     * Unlike the other page events, this adds "g_menuid" set to "driving" every time, with no
     * passenger check, and it does not add "g_BizId".
     */
    public static void didiAssistantHomeOrCompany(String userId, String time, double lat, double lon, String from_page_id, String target_page_id, String target_type) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_voiceassistant_target_en");
        omgEventAdder.add("user_id", userId)
                .add("time", time)
                .add("location", getLocParam(lat, lon))
                .add("from_page_id", from_page_id)
                .add("target_page_id", target_page_id)
                .add("target_type", target_type).add("g_menuid", "driving");
        omgEventAdder.report();
    }
    public static void wakeSceneReportError(int errorCode) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech_map_assistant_wakescene_error");
        omgEventAdder.add("errorcode", errorCode);
        omgEventAdder.report();
    }

    /**
     * 修改目的地上报
     * passenger_id	乘客id
     * tripid	当前导航订单id
     */
    public static void didiAssistantModifyDestReport(String passenger_id, String tripid, String poi_type, String action_type) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_voiceassistant_changedestination_en");
        omgEventAdder.add("passenger_id", passenger_id)
                .add("tripid", tripid)
                .add("poi_type", poi_type)
                .add("action_type", action_type);
        omgEventAdder.report();
    }

    /**
     * Shares its event name with didiAssistantGuideSWReport; only the fixed page_id differs,
     * "navi" here and "homepage" there.
     */
    public static void VAGuideBubbleInNavShow(double lat, double lon, String userId, String text) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_driver_navi_hmi_didi_assistant_guide_sw");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId)
                .add("text", text)
                .add("page_id", "navi");
        omgEventAdder.report();
    }

    /**
     * Shares its event name with didiAssistantGuideCKReport; the page_id value of "navi" or
     * "homepage" is what tells them apart.
     */
    public static void VAGuideBubbleInNavClicked(double lat, double lon, String userId, String text){
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("driver_navi_hmi_didi_assistant_guide_ck");
                omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId)
                .add("text", text)
                .add("page_id", "navi");
        omgEventAdder.report();
    }

    public static void didiAssistantGuideCKReport(double lat, double lon, String userId, String text) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("driver_navi_hmi_didi_assistant_guide_ck");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId)
                .add("text", text)
                .add("page_id", "homepage");
        omgEventAdder.report();
    }

    public static void didiAssistantGuideSWReport(double lat, double lon, String userId, String text) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_driver_navi_hmi_didi_assistant_guide_sw");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId)
                .add("text", text)
                .add("page_id", "homepage");
        omgEventAdder.report();
    }

    /**
     * The three popup events, for shown, clicked and closed, send only the location and the user
     * id.
     */
    public static void didiAssistantPopupSWReport(double lat, double lon, String userId) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_sw");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId);
        omgEventAdder.report();
    }

    public static void didiAssistantPopupCKReport(double lat, double lon, String userId) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_ck");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId);
        omgEventAdder.report();
    }

    public static void didiAssistantPopupCloseReport(double lat, double lon, String userId) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_ex");
        omgEventAdder.add("location", getLocParam(lat, lon))
                .add("user_id", userId);
        omgEventAdder.report();
    }

}
