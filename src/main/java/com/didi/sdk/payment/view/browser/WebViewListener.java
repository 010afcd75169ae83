package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;

/**
 * Opens the older pay pages' web pages; the host registers one in WebViewListenerHolder.
 * Each call carries the page in a WebViewModelProxy (its type is one of BrowserUtil.TYPE_*).
 */
public interface WebViewListener {

    void callWebView(WebViewModelProxy proxy);

    void callFusionWebView(WebViewModelProxy proxy);

    /**
     * The only open call here that takes an activity beside the proxy, which can carry one too.
     */
    void callPostWebView(Activity activity, WebViewModelProxy proxy);

    void callPaypalWebView(WebViewModelProxy proxy);

    void callSignWebActivity(WebViewModelProxy proxy);

    void callZftWebActivity(WebViewModelProxy proxy);

    /**
     * Both agreement calls take a context beside the proxy.
     */
    void callWxagentAgreement(Context context, WebViewModelProxy proxy);

    void callAliagentAgreement(Context context, WebViewModelProxy proxy);

    void callSingIntroWebActivity(WebViewModelProxy proxy);
}
