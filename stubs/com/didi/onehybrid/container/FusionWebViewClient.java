/*
 * Stand-in for the Fusion engine's WebViewClient: tells the container about page start/finish and
 * hands on to an extra client (e.g. analytics).
 */
package com.didi.onehybrid.container;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FusionWebViewClient extends WebViewClient {

    protected final HybridableContainer mContainer;
    private WebViewClient mDelegate;

    public FusionWebViewClient(HybridableContainer container) {
        mContainer = container;
    }

    public void setWebviewClient(WebViewClient client) {
        mDelegate = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mDelegate != null && mDelegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mDelegate != null) {
            mDelegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mDelegate != null) {
            mDelegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (mDelegate != null) {
            mDelegate.onLoadResource(view, url);
        }
    }
}
