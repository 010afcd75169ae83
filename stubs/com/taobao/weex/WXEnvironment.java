/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

public class WXEnvironment {
    public static final String WXSDK_VERSION = "0.28.0";
    public static volatile boolean JsFrameworkInit = false;
    /** Remote debug proxy a debug tool points the engine at; read on the next reload. */
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
}
