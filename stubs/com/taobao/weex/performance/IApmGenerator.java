/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.performance;

/** Makes the performance monitor of each new page (InitConfig.setApmGenerater). */
public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String type);
}
