/*
 * Builds and sends tracking events for one capture session. The constructor gathers device and app
 * details once and fixes the business code, token and base extra data. Each report call then fills
 * a fresh parameter object from those values and adds the event id. It serialises the event detail
 * and merges caller extras into the base data before handing the result to the upload reporter.
 * The session id is the only identity field that can change afterwards, through setSessionId.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.SystemUtils;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报
 */
public class DiFaceGauzeLogReport {

    private final Context context;

    private final LogReporter2 logReporter2;

    private final String bizCode;
    private final String token;
    private final String data;

    private final String cpu;
    private String model;
    private String wsg_model;
    private String clientOS;
    private String appVersion;
    private String userAgent;
    private String ddfp;

    private String sessionId;

    public DiFaceGauzeLogReport(Context context, String bizCode, String token, String sessionId, String data,
                                String reportUrl) {
        // Only the application context is kept, so holding this reporter does not pin an activity;
        // a null context throws here.
        this.context = context.getApplicationContext();
        this.bizCode = bizCode;
        this.token = token;
        this.sessionId = sessionId;
        this.data = data;

        logReporter2 = new LogReporter2(reportUrl);
        // This is read outside the try, so cpu is set even if the device lookups below fail.
        cpu = SystemUtils.getCpuName();
        // The lookups run in order inside one try: if one throws, it and every field after it stay
        // null and are sent as null in each event, and construction still completes.
        try {
            model = WsgSecInfo.model();
            wsg_model = AlphaFaceFacade.getInstance().getAfNative().getModel();
            clientOS = "Android " + WsgSecInfo.osVersion(context);
            appVersion = WsgSecInfo.appVersionName(context);
            userAgent = String.format("Android/%s %s/%s", WsgSecInfo.osVersion(context), WsgSecInfo.packageName(context),
                    appVersion);
            ddfp = SystemUtil.getIMEI(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /**
     * eventDetail is the detail map as JSON, or "{}" when there is none; extra is built by the
     * branches below.
     */
    public void report(String eventId, Map<String, Object> eventDetailMap, Map<String, Object> extraMap) {
        LogReportParams logReportParams = getLogReportParams(eventId);
        if (eventDetailMap != null) {
            logReportParams.eventDetail = GsonUtils.toJson(eventDetailMap);
        } else {
            logReportParams.eventDetail = "{}";
        }
        if (extraMap != null) {
            // With base data present, it is parsed as a JSON object and caller entries are written
            // over it: data {"a":1} plus extras {"a":2,"b":3} gives a=2 and b=3.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                    logReportParams.extra = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without base data, only the caller's extras are sent.
                logReportParams.extra = GsonUtils.toJson(extraMap);
            }

        } else {
            // With no extras, the base data is passed through as is, even when it is null or
            // empty.
            logReportParams.extra = data;
        }
        reportInner(logReportParams);
    }

    private void reportInner(LogReportParams logReportParams) {
        if (logReporter2 != null) {
            logReporter2.log(logReportParams);
        }
    }

    /**
     * Follows the same merge rules as the map variant, taking keys from a JSONObject; opt returns
     * each stored value unchanged.
     */
    public void report(String eventId, JSONObject eventDetailJson, JSONObject extraJson) {
        LogReportParams logReportParams = getLogReportParams(eventId);
        if (eventDetailJson != null) {
            logReportParams.eventDetail = eventDetailJson.toString();
        } else {
            logReportParams.eventDetail = "{}";
        }
        if (extraJson != null) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    Iterator<String> i = extraJson.keys();
                    String key;
                    while (i.hasNext()) {
                        key = i.next();
                        json.put(key, extraJson.opt(key));
                    }
                    logReportParams.extra = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                logReportParams.extra = GsonUtils.toJson(extraJson);
            }
        } else {
            logReportParams.extra = data;
        }

        reportInner(logReportParams);
    }

    /**
     * Called once per event, so a session id set through setSessionId applies to every later
     * event; brand and package name are read fresh each time, while the other device fields come
     * from the constructor.
     */
    private LogReportParams getLogReportParams(String eventId) {
        LogReportParams logReportParams = new LogReportParams();
        logReportParams.bizCode = bizCode;
        logReportParams.sessionId = sessionId;
        logReportParams.token = token;
        logReportParams.eventId = eventId;
        // The SDK version is a fixed string sent with every event.
        logReportParams.sdkVersion = "5.7.0.0.1";
        logReportParams.appPac = context != null ? WsgSecInfo.packageName(context) : null;
        logReportParams.pkgName = logReportParams.appPac;
        logReportParams.clientOS = clientOS;
        // Both app version fields get the same value.
        logReportParams.appVersion = logReportParams.appVer = appVersion;
        logReportParams.model = model;
        logReportParams.userAgent = userAgent;
        logReportParams.ddfp = ddfp;
        logReportParams.brand = WsgSecInfo.brand();
        logReportParams.cpu = cpu;
        return logReportParams;
    }


    /**
     * Affects only events built after this call.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
