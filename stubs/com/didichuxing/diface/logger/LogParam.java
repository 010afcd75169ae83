/*
 * Stand-in for the face SDK's log line: the event, its session, the app's package and the event's
 * values, as the face reporter uploads it.
 */
package com.didichuxing.diface.logger;

import java.util.Map;

public class LogParam {

    public String eventId;
    public String sessionId;
    public String appPac;
    public String pkgName;
    public Map<String, Object> eventDetail;

    public LogParam(String eventId, Map<String, Object> eventDetail) {
        this.eventId = eventId;
        this.eventDetail = eventDetail;
    }
}
