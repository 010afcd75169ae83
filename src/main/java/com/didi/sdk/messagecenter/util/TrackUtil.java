/*
 * Reports message-center events (push arrival, pull success, reminder shown, reminder clicked) to
 * OmegaSDK and writes a log line for each. Each public track method pairs a fixed event name with
 * a TrackInfo and hands both to one shared private path. That path flattens the info into a
 * parameter map, and it reads the business id from the message content JSON when the given id is
 * 0. Request, workflow and scene ids are added only when a TrackInfoPayLoad is attached; callers
 * can build one from the same content with getPayLoad. The JSON helpers catch parse errors and
 * return empty, zero or null values instead of throwing.
 */
package com.didi.sdk.messagecenter.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackUtil {
    public static final String EVENT_MSG_PUSH_ARRIVE = "msg_push_arrive";
    public static final String EVENT_MSG_PULL_SUCCESS = "msg_pull_success";
    public static final String EVENT_MSG_REMIND_SW = "msg_remind_sw";    // 展示
    public static final String EVENT_MSG_REMIND_CK = "msg_remind_ck";
    private static final String PARAM_MSG_ID = "msg_id";
    private static final String PARAM_APP_TYPE = "app_type";
    private static final String PARAM_BUSINESS_ID = "business_id";
    private static final String PARAM_REMIND_TYPE = "type";
    private static final String PARAM_SOURCE = "source";
    private static final String PARAM_WF_ID_TYPE = "workflow_id";
    private static final String PARAM_REQ_ID_TYPE = "req_id";
    private static final String PARAM_SCENE_ID_TYPE = "scene_id";

    public static void trackArrive(TrackInfo trackInfo) {
        track(EVENT_MSG_PUSH_ARRIVE, trackInfo);
    }

    public static void trackPullSuccess(TrackInfo trackInfo) {
        track(EVENT_MSG_PULL_SUCCESS, trackInfo);
    }

    public static void trackShow(TrackInfo trackInfo) {
        track(EVENT_MSG_REMIND_SW, trackInfo);
    }

    public static void trackClick(TrackInfo trackInfo) {
        track(EVENT_MSG_REMIND_CK, trackInfo);
    }

    /**
     * trackInfo must be non-null, because its fields are read directly here.
     */
    private static void track(String event, TrackInfo trackInfo) {
        track(event, trackInfo.msgId, trackInfo.businessId, trackInfo.content, trackInfo.source, trackInfo.appType, trackInfo.remindType
        , trackInfo.trackInfoPayLoad);
    }

    private static void track(String event, String msgId, int businessId, String content, String source, String appType,
                              int remindType, TrackInfoPayLoad trackInfoPayLoad) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_BUSINESS_ID, businessId);
        params.put(PARAM_MSG_ID, msgId);
        params.put(PARAM_REMIND_TYPE, remindType);
        // A businessId of 0 counts as unset and is replaced from the content JSON. For example,
        // content {"businessid":0,"business_id":260} gives 260, and this replaces the 0 stored in
        // the map above.
        if(businessId == 0){
            businessId = getBusinessId(content);
        }
        params.put(PARAM_BUSINESS_ID, businessId);
        params.put(PARAM_SOURCE, source);
        params.put(PARAM_APP_TYPE, appType);
        // With no payload, the req_id, workflow_id and scene_id keys are left out of the map
        // entirely rather than sent as null.
        if(trackInfoPayLoad != null){
            params.put(PARAM_REQ_ID_TYPE, trackInfoPayLoad.reqId);
            params.put(PARAM_WF_ID_TYPE, trackInfoPayLoad.workflowId);
            params.put(PARAM_SCENE_ID_TYPE, trackInfoPayLoad.sceneId);
        }
        OmegaSDK.trackEvent(event, "", params);
        // The log leaves out content and payload fields, so it shows less than the map sent to
        // OmegaSDK.
        MLog.i("TrackUtil#track event=" + event + ", msgId=" + msgId + ", businessId=" + businessId + ", source=" +
                source+ ", appType=" + appType + ", remindType=" + remindType);
    }

    /**
     * 从消息内容 JSON 中读取业务线 id，先取 "businessid"，为 0 时再取 "business_id"
     */
    private static int getBusinessId(String content) {
        // Null or empty content returns 0 without any parsing.
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(content);
            int appType = object.optInt("businessid", 0);
            if (appType == 0) {
                appType = object.optInt("business_id", 0);
            }
            return appType;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies only the top-level keys; values keep their JSON types, so nested objects stay
     * JSONObject. Null input or a JSONException returns null rather than a partial map. An empty
     * object returns an empty map.
     */
    public static HashMap<String, Object> getMapFromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        HashMap<String, Object> map = new HashMap<>();
        if (null != iterator) {
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return map;

    }

    /**
     * Returns "" when parsing fails or when there is no p_id key, because any exception is caught
     * and the initial value is kept.
     */
    public static String getPID(String content){
        String pid = "";
        try {
            JSONObject object = new JSONObject(content);
            pid = object.optString("p_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * Always returns a non-null object. If parsing fails, every field stays null rather than "",
     * because the "" defaults apply only after a successful parse.
     */
    public static TrackInfoPayLoad getPayLoad(String content){
        TrackInfoPayLoad trackInfoPayLoad = new TrackInfoPayLoad();
        try {
            JSONObject object = new JSONObject(content);
            trackInfoPayLoad.pid = object.optString("p_id", "");
            trackInfoPayLoad.reqId = object.optString("req_id", "");
            trackInfoPayLoad.workflowId = object.optString("workflow_id", "");
            trackInfoPayLoad.sceneId = object.optString("scene_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackInfoPayLoad;
    }


    /**
     * Mutable holder read by the track path. remindType starts at -1 so an unset type is not
     * confused with an app reminder (0). A businessId left at 0 makes track fall back to the
     * content JSON.
     */
    public static class TrackInfo {
        public static final int REMIND_TYPE_UNKNOWN = -1;
        public static final int REMIND_TYPE_APP = 0;
        public static final int REMIND_TYPE_SYSTEM = 1;

        public String msgId;
        public int businessId;
        public int remindType = REMIND_TYPE_UNKNOWN;
        public String content;
        public TrackInfoPayLoad trackInfoPayLoad;
        public String source;
        public String appType;
    }

    /**
     * track sends only reqId, workflowId and sceneId from this holder; pid is filled by getPayLoad
     * but never put into the event map.
     */
    public static class TrackInfoPayLoad {
        public String pid;
        public String reqId;
        public String workflowId;
        public String sceneId;
    }
}
