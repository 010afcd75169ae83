/*
 * Keeps the one face session the SDK runs at a time in a singleton. initialize stores the config
 * and app context, startFaceRecognition sets up the session and opens the pre-guide page, and
 * notifyCallback ends it. The pages share the session id, the param and the report helper through
 * getInstance, and a new start replaces all of them. Reports made before any start are only
 * written to the debug log.
 */
package com.didichuxing.diface.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.logger.LogParam;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * The running face session: its config, parameters and callback, its reports, and the start of
 * its first page.
 */
public class DiFaceFacade {

    private static final DiFaceFacade INSTANCE = new DiFaceFacade();

    private DiFaceConfig config;
    private DiFaceParam param;
    private DiFace.IDiFaceCallback callback;
    private String sessionId;
    private int docId;
    private DfReportHelper reportHelper;

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(DiFaceConfig config) {
        // This must run before startFaceRecognition, which reads the config's context.
        this.config = config;
        AppContextHolder.init(config.getAppContext());
    }

    public DiFaceConfig getConfig() {
        return config;
    }

    public void startFaceRecognition(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        // The host's session id is reused when it is set; otherwise a fresh random UUID names the
        // session.
        this.sessionId = TextUtils.isEmpty(param.getSessionId()) ? UUID.randomUUID().toString() : param.getSessionId();
        // Every report of this session carries the business code as a common value.
        reportHelper = new DfReportHelper(config.getAppContext(),
                Collections.<String, Object>singletonMap("bizCode", param.getBizCode()), String.valueOf(param.getBizCode()));
        // The start event is reported before the first page opens.
        report("1");
        startInner(config.getAppContext(), param);
    }

    /** Opens the page that asks the server how this user is to be checked. */
    public void startInner(Context context, DiFaceParam param) {
        Intent intent = new Intent(context, DFPreGuideAct.class);
        intent.putExtra(DFPreGuideAct.EXTRA_PARAM, param);
        // This flag is needed because the context may be the application context rather than a
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public DiFaceParam getParam() {
        return param;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public int getStyle() {
        // Returns 0 when no session has started.
        return param == null ? 0 : param.getStyle();
    }

    /** Ends the session: the callback hears the result once. */
    public void notifyCallback(DiFaceResult result) {
        // The result is stamped with the session, and its code is reported as event 2 whether or
        // not a callback is still set.
        result.setSessionId(sessionId);
        report("2", java.util.Collections.<String, Object>singletonMap("code", result.toUniCode()));
        // The callback is cleared before it is called, so a second result for the session is still
        // reported but never reaches the host.
        DiFace.IDiFaceCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(result);
        }
    }

    public void report(String eventId) {
        report(eventId, null);
    }

    /** The event goes to the face log collector through the session's reporter. */
    public void report(String eventId, Map<String, Object> params) {
        LogUtils.d("report " + eventId + " session=" + sessionId + " " + params);
        // Before any session starts there is no helper, so the event is only logged.
        if (reportHelper != null) {
            LogParam logParam = new LogParam(eventId, params);
            logParam.sessionId = sessionId;
            reportHelper.report(logParam);
        }
    }

    public void reportEventWithCode(String eventId, int code) {
        report(eventId, java.util.Collections.<String, Object>singletonMap("code", code));
    }
}
