/*
 * Logs page start, page finish and load errors for a hybrid container, and sends some links to an
 * outside app instead of loading them in the WebView. That applies to links that are not plain
 * http or https, or that end in .pdf. Every callback still reaches the Fusion parent, so its own
 * handling is kept; logging is simply added around it. setTransparent can be called at any time to
 * turn off the outside-app routing, after which every link goes to the parent. The launch context
 * comes from the web view given at construction. The logger may stay null, so every use of it
 * checks for null first.
 */
package com.didi.didipay.web.hybird.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayFusionWebViewClient extends FusionWebViewClient {
    private static final String TAG = "didipay";

    /**
     * Taken from the web view once, in the constructor, and used only to start the outside
     * activity.
     */
    private Context mContext;
    /**
     * While true, shouldOverrideUrlLoading skips needOpenBrowser and gives every URL to the
     * parent.
     */
    private boolean isTransparent = false;

    /**
     * Null when LoggerFactory throws during initLogger; callers then skip logging without failing.
     */
    private Logger logger;

    public DidipayFusionWebViewClient(DidipayWebView webView, HybridableContainer container) {
        super(container);
        mContext = webView.getContext();
        initLogger();
    }

    private void initLogger() {
        try {
            // Throwable is caught, not just Exception, so a logging setup failure can never stop
            // the client from being built.
            logger = LoggerFactory.getLogger(TAG);
        } catch (Throwable e) {
            logger = null;
        }
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Logged before the parent runs, so the entry appears even if the parent's handling fails.
        trackUrlLoading("onPageStarted:" + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        trackUrlLoading("onPageFinished:" + url);
        super.onPageFinished(webView, url);
    }

    private void trackUrlLoading(String url) {
        // The label prefix means the message is never empty in practice; the check only guards
        // against a null logger.
        if (logger != null && !TextUtils.isEmpty(url)) {
            logger.info(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the link was handled, so the page does not navigate
        // itself.
        if (!isTransparent && needOpenBrowser(url)) {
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
            // The BROWSABLE category, together with the cleared component and selector, limits the
            // match to activities that accept links from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is only logged; the caller has already returned true, so the WebView
            // stays where it is.
            LoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + href);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // The parent runs first; the log then records the request URL with its status code and
        // reason phrase.
        super.onReceivedHttpError(view, request, errorResponse);
        int errorCode = errorResponse.getStatusCode();
        String url = request.getUrl().toString();
        String errorMessage = "page load http error:" + errorCode + ", " + errorResponse.getReasonPhrase();
        if (logger != null) {
            logger.error(url, errorMessage);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        int errorCode = error.getErrorCode();
        String url = request.getUrl().toString();
        // Uses the same "http error" wording as the HTTP case, even though this callback reports
        // network-level error codes.
        String errorMessage = "page load http error:" + errorCode + ", " + error.getDescription().toString();
        if (logger != null) {
            logger.error(url, errorMessage);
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
