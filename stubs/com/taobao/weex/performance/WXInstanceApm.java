/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.performance;

import java.util.HashMap;
import java.util.Map;

public class WXInstanceApm {
    public static final String KEY_PAGE_STAGES_NEW_FSRENDER = "wxNewFsRender";
    public static final String KEY_PAGE_STAGES_DESTROY = "wxDestroy";

    public final Map<String, Object> stageMap = new HashMap<>();
    /** The monitor that the engine's generator made for this page, or null without one. */
    private IWXApmMonitorAdapter apmInstance;

    /** Starts the page's monitor (the generator given at init makes it). */
    public void doInit(String instanceId, IApmGenerator generator) {
        apmInstance = generator == null ? null : generator.generateApmInstance("instance");
        if (apmInstance != null) {
            apmInstance.onStart(instanceId);
        }
    }

    public void onEnd() {
        if (apmInstance != null) {
            apmInstance.onEnd();
        }
    }
    private int mNetRequests;
    private int mNetFailures;

    public void actionNetRequest() {
        mNetRequests++;
    }

    public void actionNetResult(boolean succeed, String errorCode) {
        if (!succeed) {
            mNetFailures++;
        }
    }

    public void addStats(String name, double value) {
        stageMap.put(name, value);
        if (apmInstance != null) {
            apmInstance.addStats(name, value);
        }
    }

    public void onStage(String name, long time) {
        stageMap.put(name, time);
        if (apmInstance != null) {
            apmInstance.onStage(name, time);
        }
    }
}
