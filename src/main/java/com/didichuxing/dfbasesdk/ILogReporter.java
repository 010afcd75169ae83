package com.didichuxing.dfbasesdk;

import java.util.Map;

import org.json.JSONObject;

/**
 * Event reporting sink; enter and exit bracket a reporting session.
 */
public interface ILogReporter {
    /**
     * Event id used for serious error logs.
     */
    static final String EVENT_ID_SERIOUS_ERROR_LOG = "-911";

    public void enter();

    public void exit();

    void report(String eventId);

    void report(String eventId, Map<String, Object> params);

    void report(String eventId, Map<String, Object> params, Map<String, Object> extras);

    /**
     * JSON variant of report; params and extras have the same roles as in the Map overload.
     */
    void report(String eventId, JSONObject params, JSONObject extras);

    /**
     * 设置伴随上报的session id
     * @param sessionId session id
     */
    void setSessionId(String sessionId);

    /**
     * 上报带 code 的自定义事件
     * @param eventId 自定义事件 id
     * @param code 上报的值
     */
    void reportEventWithCode(String eventId, int code);
}
