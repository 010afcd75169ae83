/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.common;

public class WXPerformance {
    public String cacheType;
    public double newFsRenderTime;
    public double firstScreenJSFExecuteTime;
    public double JSTemplateSize;
    public double interactionTime;
}
