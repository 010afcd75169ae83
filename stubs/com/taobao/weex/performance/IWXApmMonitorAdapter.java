/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.performance;

/** A page's performance monitor: told when the page starts, reaches each stage and ends. */
public interface IWXApmMonitorAdapter {
    void onEvent(String eventName, Object value);

    void onStart(String instanceId);

    void onStage(String stage, long timestamp);

    void onEnd();

    void addStats(String key, double value);

    void addProperty(String key, Object value);

    void onSubProcedureStage(String procedure, String stage);

    void onSubProcedureEvent(String procedure, String event);

    void setSubProcedureProperties(String procedure, String key, Object value);

    void onAppear();

    void onDisappear();

    void setSubProcedureStats(String procedure, String key, double value);

    String parseReportUrl(String url);
}
