/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.performance;

import java.util.HashMap;
import java.util.Map;

public class WXInstanceApm {
    public final Map<String, Object> stageMap = new HashMap<>();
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
    }

    public void onStage(String name, long time) {
        stageMap.put(name, time);
    }
}
