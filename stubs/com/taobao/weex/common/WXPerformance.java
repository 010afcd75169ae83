/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.common;

public class WXPerformance {
    public long renderUnixTimeOrigin;
    private final java.util.Map<String, Double> measureMap = new java.util.HashMap<>();

    /** Measured times and sizes of the page by name. */
    public java.util.Map<String, Double> getMeasureMap() {
        return measureMap;
    }

    public String cacheType;
    public double newFsRenderTime;
    public double firstScreenJSFExecuteTime;
    public double JSTemplateSize;
    public double interactionTime;
}
