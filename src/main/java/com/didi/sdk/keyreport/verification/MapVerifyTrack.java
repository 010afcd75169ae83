/*
 * Static helpers that turn a VerificationEventParam into an event name plus a key/value map and
 * send it through OmegaSDK.trackEvent. There is one event when the prompt is shown, one when the
 * verification request starts and one when it ends. Each helper returns without logging if the
 * param is null, and each stamps the time from CommonUtil.getCurrentTime.
 */
package com.didi.sdk.keyreport.verification;

import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 专用于上报横幅验证
 */
public class MapVerifyTrack {

    /**
     * 导航横幅验证打点：map_verification_show
     */
    public static void trackMapVerificationShow(VerificationEventParam mapVerifyDialogParam) {
        if (mapVerifyDialogParam == null) return;

        Map<String, Object> map = new HashMap<>();
        map.put("route_id", mapVerifyDialogParam.route_id);
        // The same mid value is logged under "mission_id" here but under "mid" in the begin event.
        map.put("mission_id", mapVerifyDialogParam.mid);
        map.put("time", CommonUtil.getCurrentTime());
        map.put("userLocLat", mapVerifyDialogParam.userLocLat);
        map.put("userLocLng", mapVerifyDialogParam.userLocLng);
        map.put("order_id", mapVerifyDialogParam.order_id);
        map.put("type", mapVerifyDialogParam.mType);
        map.put("user_id", mapVerifyDialogParam.userId);

        logTrack("map_verification_show", map);
    }

    /**
     * map_verfy_begin
     */
    public static void trackMapVerificationRequestBegin(VerificationEventParam mapVerifyDialogParam) {
        if (mapVerifyDialogParam == null) return;

        Map<String, Object> map = new HashMap<>();
        map.put("time", CommonUtil.getCurrentTime());
        map.put("mid", mapVerifyDialogParam.mid);
        // verifyResult is the result code that handleEventUpload stored just before calling this
        // method.
        map.put("verifyResult", mapVerifyDialogParam.result);


        logTrack("map_verfy_begin", map);
    }

    /**
     * result: 1：成功、2：失败
     * map_verify_end_result
     */
    public static void trackMapVerificationRequestEndResult(VerificationEventParam mapVerifyDialogParam, VerificationEventResult eventResult, int result) {
        if (mapVerifyDialogParam == null) return;

        Map<String, Object> map = new HashMap<>();
        map.put("time", CommonUtil.getCurrentTime());
        // The request outcome is kept separate from verifyResult, which holds the user's choice.
        map.put("result", result);// 1：成功、2：失败
        map.put("verifyResult", mapVerifyDialogParam.result);
        // The failure path passes null, so that event carries only the time, the status and
        // verifyResult.
        if (eventResult != null) {
            map.put("missionErrormsg", eventResult.missionErrormsg);
            map.put("toastString", eventResult.toastString);
        }
        logTrack("map_verify_end_result", map);
    }

    private static void logTrack(String evenName, Map<String, Object> map) {
        OmegaSDK.trackEvent(evenName, map);
    }

}
