/*
 * Builds and sends event reports through the DiFaceFacade singleton for the face video recording
 * flow: timeouts, whether video capture is switched on, the ten-second no-face mark, recording
 * state changes, recording errors and upload results. Each method picks an event code from its
 * arguments and hands its payload to the facade's report call. Every method except hasVideo first
 * passes the payload through DiFaceLogger.setBioType with "2".
 */
package com.didichuxing.diface.biz.bioassay.self.record.report;

import android.content.Context;

import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.logger.DiFaceLogger;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class DiFaceAlphaReportHelper {

    public static void timeoutReport() {
        DiFaceFacade.getInstance().report("69", DiFaceLogger.setBioType(null, "2"));
    }

    public static void videoSwitch(boolean hasFace, GuideResult.Result.CaptureInfo captureInfo) {
        // hasFace chooses both the payload key and the event code: true sends "71" with the
        // withFaces key, and false sends "70" with the withoutFaces key.
        final String key = hasFace ? "video_collect_on_withFaces" : "video_collect_on_withoutFaces";
        final String code = hasFace ? "71" : "70";
        //1:采集 ， 0：不采集
        boolean state = false;
        // A null captureInfo leaves state false, so the report then carries "0" (not collecting).
        if (captureInfo != null) {
            // With a face the attack-capture flag is reported; without one the detect-capture flag
            // is reported.
            state = hasFace ? captureInfo.captureAttackEnable : captureInfo.captureDetectEnable;
        }
        final HashMap<String, Object> map = new HashMap<>(2);
        map.put(key, state ? "1" : "0");

        DiFaceLogger.setBioType(map, "2");
        DiFaceFacade.getInstance().report(code, map);
    }


    /**
     * 无人脸 10s
     */
    public static void detectTenSeconds() {
        DiFaceFacade.getInstance().report("72", DiFaceLogger.setBioType(null, "2"));
    }

    /**
     * 有无人脸 状态记录
     */
    public static void hasVideo(RecordAction action) {
        // Any action other than HAVE_FACE_RECORD, including null, maps to "74". Unlike the other
        // reports, no payload or bio type is sent.
        final String code = action == RecordAction.HAVE_FACE_RECORD ? "73" : "74";
        DiFaceFacade.getInstance().report(code);
    }

    /**
     * 录制失败
     */
    public static void recordError(String message, RecordAction action) {
        final HashMap<String, Object> map = new HashMap<>(3);
        DiFaceLogger.setBioType(map, "2");
        map.put("error", message);
        final String type;
        // null maps to "unkown", HAVE_FACE_RECORD to "attack", and every other action to "detect".
        if (action == null) {
            type = "unkown";
        } else if (action == RecordAction.HAVE_FACE_RECORD) {
            type = "attack";
        } else {
            type = "detect";
        }
        map.put("recordType", type);
        DiFaceFacade.getInstance().report("79", map);
    }

    /**
     * 上传结果上报
     */
    public static void uploadReport(Context context, RecordAction action, boolean success) {
        final HashMap<String, Object> map = new HashMap<>(2);
        DiFaceLogger.setBioType(map, "2");

        final HashMap<String, String> uploadMap = new HashMap<>(3);
        uploadMap.put("code", success ? "success" : "fail");
        // If reading the network type throws, the exception is only printed, so the report still
        // goes out, just without netCondition.
        try {
            uploadMap.put("netCondition", WsgSecInfo.networkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!success) {
            // The fixed failure text says the file was too large or there was no network; the
            // actual cause is not checked here.
            uploadMap.put("errorMsg", "文件太大或者无网络");
        }

        // The upload result is nested under a key chosen by action: HAVE_FACE_RECORD gives
        // uploadCollectVideo, and anything else, null included, gives uploadDetectVideo.
        map.put(action == RecordAction.HAVE_FACE_RECORD ? "uploadCollectVideo" : "uploadDetectVideo", uploadMap);

        DiFaceFacade.getInstance().report("75", map);
    }
}
