/*
 * Stand-in for the Fusion engine's WebChromeClient.
 */
package com.didi.onehybrid.container;

import android.webkit.WebChromeClient;

public class FusionWebChromeClient extends WebChromeClient {

    protected final FusionWebView mWebView;

    public FusionWebChromeClient(FusionWebView webView) {
        mWebView = webView;
    }
}
