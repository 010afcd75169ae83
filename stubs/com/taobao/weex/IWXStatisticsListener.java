/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onSDKEngineInitialize();

    void onJsFrameworkStart();

    void onJsFrameworkReady();

    void onFirstScreen();

    void onHeadersReceived();

    void onHttpStart();

    void onHttpFinish();

    void onFirstView();

    void onException(String instanceId, String errCode, String msg);
}
