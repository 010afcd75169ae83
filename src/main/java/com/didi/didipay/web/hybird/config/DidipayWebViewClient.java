/*
 * Plain WebView client that logs page start and finish and sends some links to an outside
 * activity. Those are links with no http or https prefix, and links ending in .pdf. Unlike the
 * Fusion client there is no transparent switch, so this routing always applies. The context for
 * launching comes from the web view at construction. The logger is created once and may be null,
 * and every use of it checks for that.
 */
package com.didi.didipay.web.hybird.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayWebViewClient extends WebViewClient {
    private static final String TAG = "didipay";

    /**
     * Kept from the constructor only to call startActivity for outside links.
     */
    private Context mContext;

    private Logger logger;

    public DidipayWebViewClient(DidipayWebView webView) {
        mContext = webView.getContext();
        initLogger();
    }

    private void initLogger() {
        try {
            logger = LoggerFactory.getLogger(TAG);
        } catch (Throwable e) {
            // A null logger turns off page-load logging but leaves the client working.
            logger = null;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Logging comes before the parent call so the start is recorded first.
        trackUrlLoading("onPageStarted:" + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        trackUrlLoading("onPageFinished:" + url);
        super.onPageFinished(webView, url);
    }

    private void trackUrlLoading(String url) {
        if (logger != null && !TextUtils.isEmpty(url)) {
            logger.info(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the link; any other URL is left to the
        // parent.
        if (needOpenBrowser(url)) {
            openByBrowser(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private boolean needOpenBrowser(String href) {
        boolean openBrowser = !TextUtils.isEmpty(href) && !href.startsWith("http://") && !href.startsWith("https://");
        boolean openPdf = !TextUtils.isEmpty(href) && href.endsWith(".pdf");
        return openBrowser || openPdf;
    }

    private void openByBrowser(String href) {
        if (TextUtils.isEmpty(href)) {
            return;
        }
        try {
            Uri uri;
            if (href.startsWith("openbrowse://")) {
                String url = Uri.parse(href).getQuery().replace("uri=", "");
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse(href);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the activity to be chosen by action,
            // category and URI only.
            intent.setComponent(null);
            intent.setSelector(null);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are only logged; shouldOverrideUrlLoading has already reported the link as
            // handled.
            LoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + href);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String origin) {
        return super.shouldInterceptRequest(webView, origin);
    }

}
