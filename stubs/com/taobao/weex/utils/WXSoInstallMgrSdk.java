/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    /** The stand-in needs no native library, so every CPU is supported. */
    public static boolean isCPUSupport() {
        return true;
    }
}
