/*
 * Holds one process-wide event reporter and forwards every event call to it. init must run first:
 * it builds the reporter from the config and the log URL and immediately records the entry event.
 * Until then, each report call is checked with CheckUtils.checkAssert and then dropped.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.util.Log;

import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.http.HttpGauzeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReport {
    /**
     * In this holder class, the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static final class Instance {
        public static final LogReport INSTANCE = new LogReport();
    }

    public static LogReport getInstance() {
        return Instance.INSTANCE;
    }

    private DiFaceGauzeLogReport logReporter;

    /**
     * Each call replaces the previous reporter, so a new start gets its own session data and logs
     * one more entry event.
     */
    public void init(Context context, DiFaceGauzeConfig config) {
        logReporter = new DiFaceGauzeLogReport(context, config.getBizCode(), config.getToken(),
                config.getSessionId(), config.getData(), HttpGauzeUtils.getLogUrl());
        reportEnterSDK();
    }

    private void reportEnterSDK() {
        report(LoggerConstant.DI_GAUZE_ENTER);
    }

    public void report(String eventId) {
        report(eventId, (Map<String, Object>) null);
    }

    public void reportEventWithCode(String eventId, int code) {
        Map<String, Object> eventDetailMap = new HashMap<>();
        eventDetailMap.put("code", code);
        report(eventId, eventDetailMap);
    }

    public void report(String eventId, Map<String, Object> eventDetailMap) {
        report(eventId, eventDetailMap, null);
    }

    public void report(String eventId, Map<String, Object> eventDetailMap, Map<String, Object> extraMap) {
        CheckUtils.checkAssert(null != logReporter, "logReporter==null!!!");
        if (logReporter != null) {
            logReporter.report(eventId, eventDetailMap, extraMap);
        }
    }

    public void report(String eventId, JSONObject eventDetailJson, JSONObject extraJson) {
        CheckUtils.checkAssert(null != logReporter, "logReporter==null!!!");
        if (logReporter != null) {
            logReporter.report(eventId, eventDetailJson, extraJson);
        }
    }

    /**
     * The message and stack trace go into extras rather than event detail, so they are merged with
     * the base data, and the event detail is sent as "{}".
     */
    public void reportException(Exception e) {
        Map<String, Object> eventDetailMap = new HashMap<>();
        eventDetailMap.put("desc", e.getMessage());
        eventDetailMap.put("st", Log.getStackTraceString(e));
        report(LoggerConstant.DI_GAUZE_LOG_EXCEPTION, null, eventDetailMap);
    }
}
