/*
 * Wraps an optional WebViewClient, forwarding every callback it overrides to that delegate or,
 * when none is set, to the default implementation, while reporting page lifecycle and load errors
 * to RavenSdk. URL overrides report an open event. onPageStarted records a start time and reports
 * a start event, and onPageFinished reports a finish event carrying the milliseconds elapsed since
 * that start. Network, HTTP and SSL failures go through trackError before delegation. The start
 * timestamp and one reusable attribute map are instance state shared across these callbacks.
 */
package com.valrelin.function.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class MFEWebViewClient extends WebViewClient {
    /**
     * Attribute key under which the finish event reports page duration in milliseconds.
     */
    private static final String KEY_PAGE_DURATION = "pd";
    /**
     * Wall-clock time of the latest onPageStarted. It stays 0 until the first start, so a finish
     * without a start falls into the out-of-range case and reports 0.
     */
    private long mLastPageStart = 0;
    private String ravenId;
    /**
     * Reused attribute map: getAttrs clears and refills it on every tracking call, so the map
     * handed to RavenSdk holds only the current event's values and is overwritten by the next
     * event.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Delegate for all overridden callbacks; null means the WebViewClient defaults are used.
     */
    private WebViewClient webViewClient;

    public MFEWebViewClient() {

    }

    public MFEWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public MFEWebViewClient(String ravenId) {
        this.ravenId = ravenId;
    }

    public MFEWebViewClient(String ravenId, WebViewClient webViewClient) {
        this.ravenId = ravenId;
        this.webViewClient = webViewClient;
    }

    public String getRavenId() {
        return ravenId;
    }

    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //  webview 加载页面之前完成
        trackEvent("RavenH5WebOpen", url);
        // The open event is sent before the delegate decides, so it is recorded whether or not the
        // load is then overridden.
        return webViewClient == null ? super.shouldOverrideUrlLoading(view, url) : webViewClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Request-based variant: it reports the same open event using the request URL as a string.
        trackEvent("RavenH5WebOpen", request.getUrl().toString());
        return webViewClient == null ? super.shouldOverrideUrlLoading(view, request) : webViewClient.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //  页面已经开始，但没完成;
        mLastPageStart = System.currentTimeMillis();
        // Each start overwrites the timestamp, so if a second page starts before the first
        // finishes, the next finish is measured from the later start.
        trackEvent("RavenH5WebStart", url);
        if (webViewClient == null) {
            super.onPageStarted(view, url, favicon);
        } else {
            webViewClient.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //  页面加载完成
        long currentTimeMillis = System.currentTimeMillis() - mLastPageStart;
        // Durations above 7,200,000 ms (two hours) or below zero, such as after a clock change or
        // with no recorded start, are reported as 0. For example, a start at 1,000 and a finish at
        // 3,500 give pd 2500, while a start still at 0 gives the full epoch time, which is clamped
        // to 0.
        if (currentTimeMillis > 7200000 || currentTimeMillis < 0) {
            currentTimeMillis = 0;
        }

        // Uses the duration overload, which adds pd to the attributes and catches any exception
        // raised while tracking.
        trackEvent("RavenH5WebFinish", url, currentTimeMillis);
        if (webViewClient == null) {
            super.onPageFinished(view, url);
        } else {
            webViewClient.onPageFinished(view, url);
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The error code is sent as a string and the description CharSequence is converted with
        // toString, filling the et and em attributes.
        trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(error.getErrorCode()), error.getDescription().toString());

        if (webViewClient == null) {
            super.onReceivedError(view, request, error);
        } else {
            webViewClient.onReceivedError(view, request, error);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        trackError("RavenH5UrlError", failingUrl, String.valueOf(errorCode), description);

        if (webViewClient == null) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // For HTTP errors the status code fills et and the reason phrase fills em, so a 404 is
        // reported with the label H5 Error:404.
        trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase());

        if (webViewClient == null) {
            super.onReceivedHttpError(view, request, errorResponse);
        } else {
            webViewClient.onReceivedHttpError(view, request, errorResponse);
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors carry no description here, so em is the SslError class's simple name and et
        // is the primary error code.
        trackError("RavenH5UrlError", error.getUrl(), String.valueOf(error.getPrimaryError()), error.getClass().getSimpleName());

        if (webViewClient == null) {
            super.onReceivedSslError(view, handler, error);
        } else {
            webViewClient.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (webViewClient == null) {
            super.onLoadResource(view, url);
        } else {
            webViewClient.onLoadResource(view, url);
        }

    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (webViewClient == null) {
            super.onPageCommitVisible(view, url);
        } else {
            webViewClient.onPageCommitVisible(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Request interception adds no tracking and returns the delegate's response, or the
        // default one, unchanged.
        return webViewClient == null ? super.shouldInterceptRequest(view, request) : webViewClient.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return webViewClient == null ? super.shouldInterceptRequest(view, url) : webViewClient.shouldInterceptRequest(view, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (webViewClient == null) {
            super.onFormResubmission(view, dontResend, resend);
        } else {
            webViewClient.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webViewClient == null) {
            super.doUpdateVisitedHistory(view, url, isReload);
        } else {
            webViewClient.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (webViewClient == null) {
            super.onReceivedClientCertRequest(view, request);
        } else {
            webViewClient.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (webViewClient == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return webViewClient == null ? super.shouldOverrideKeyEvent(view, event) : webViewClient.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (webViewClient == null) {
            super.onScaleChanged(view, oldScale, newScale);
        } else {
            webViewClient.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (webViewClient == null) {
            super.onReceivedLoginRequest(view, realm, account, args);
        } else {
            webViewClient.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return webViewClient == null ? super.onRenderProcessGone(view, detail) : webViewClient.onRenderProcessGone(view, detail);
    }


    /**
     * net error
     */
    private void trackError(String eventID, String url, String errorCode, String errMsg) {
        // Builds attributes from the shared map and reports them under the label H5 Error:
        // followed by the code. Unlike the event helpers, it sends regardless of whether ravenId
        // is empty and does not catch exceptions.
        Map<String, Object> myMaps = getAttrs();
        myMaps.put("et", errorCode);
        myMaps.put("em", errMsg);
        myMaps.put("url", url);
        RavenSdk.getInstance().trackError(ravenId, eventID, "H5 Error:" + errorCode, myMaps);
    }

    private void trackEvent(String stage, String url) {
        // Events are sent only when ravenId is non-empty. Without one, the open and start
        // callbacks still forward but report nothing.
        if (!TextUtils.isEmpty(ravenId)) {
            Map<String, Object> myAttrsMaps = getAttrs();
            myAttrsMaps.put("url", url);
            if (map.containsKey(KEY_PAGE_DURATION)) {
                map.remove(KEY_PAGE_DURATION);
            }
            RavenSdk.getInstance().trackEvent(ravenId, stage, myAttrsMaps);

        }
    }

    /**
     * page event
     */
    private void trackEvent(String stage, String url, long pdt) {
        try {
            // Uses the same ravenId gate as the two-argument helper and adds pd, so the finish
            // event carries the measured duration. Exceptions are caught and printed.
            if (!TextUtils.isEmpty(ravenId)) {
                Map<String, Object> myAttrsMaps = getAttrs();
                myAttrsMaps.put("url", url);
                myAttrsMaps.put(KEY_PAGE_DURATION, pdt);
                RavenSdk.getInstance().trackEvent(ravenId, stage, myAttrsMaps);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private Map<String, Object> getAttrs() {
        // Clearing first drops the previous event's url, pd, et and em, so they do not carry over
        // into this event.
        map.clear();
        String name = getClass().getName();
        // pn is the runtime class name, so a subclass reports its own name.
        map.put("pn", name);
        return map;
    }
}
