package com.didichuxing.diface.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;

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
    private String docId;

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(DiFaceConfig config) {
        this.config = config;
    }

    public DiFaceConfig getConfig() {
        return config;
    }

    public void startFaceRecognition(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        this.sessionId = TextUtils.isEmpty(param.getSessionId()) ? UUID.randomUUID().toString() : param.getSessionId();
        report("1");
        startInner(config.getAppContext(), param);
    }

    /** Opens the page that asks the server how this user is to be checked. */
    public void startInner(Context context, DiFaceParam param) {
        Intent intent = new Intent(context, DFPreGuideAct.class);
        intent.putExtra(DFPreGuideAct.EXTRA_PARAM, param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public DiFaceParam getParam() {
        return param;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getStyle() {
        return param == null ? 0 : param.getStyle();
    }

    /** Ends the session: the callback hears the result once. */
    public void notifyCallback(DiFaceResult result) {
        result.setSessionId(sessionId);
        report("2", java.util.Collections.<String, Object>singletonMap("code", result.toUniCode()));
        DiFace.IDiFaceCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(result);
        }
    }

    public void report(String eventId) {
        report(eventId, null);
    }

    public void report(String eventId, Map<String, Object> params) {
        LogUtils.d("report " + eventId + " session=" + sessionId + " " + params);
    }

    public void reportEventWithCode(String eventId, int code) {
        report(eventId, java.util.Collections.<String, Object>singletonMap("code", code));
    }
}
