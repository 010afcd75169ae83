/*
 * Wraps an optional WebChromeClient and forwards JavaScript dialog, progress, title and
 * file-chooser callbacks to it, falling back to WebChromeClient's default behaviour when no
 * delegate is set. The delegate and ravenId can be given at construction or changed later through
 * the setters. Each forwarding override reads the delegate at call time, so a change takes effect
 * on the next callback. A private helper can send a tagged event to RavenSdk when ravenId is
 * non-empty.
 */
package com.valrelin.function.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 装饰者模式
 */
public class MFEChromeWebViewClient extends WebChromeClient {

    /**
     * Delegate for every overridden callback; when null, as after the ravenId-only constructor,
     * each override calls the superclass instead.
     */
    private WebChromeClient webChromeClient;
    private String ravenId;


    public MFEChromeWebViewClient(String ravenId) {
        this.ravenId = ravenId;
    }

    public MFEChromeWebViewClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public MFEChromeWebViewClient(WebChromeClient webChromeClient, String ravenId) {
        this.webChromeClient = webChromeClient;
        this.ravenId = ravenId;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public String getRavenId() {
        return ravenId;
    }

    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // The boolean from the delegate or the default is returned unchanged, so whether the
        // prompt counts as handled is decided there.
        return webChromeClient == null ? super.onJsPrompt(view, url, message, defaultValue, result) : webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return webChromeClient == null ? super.onJsAlert(view, url, message, result) : webChromeClient.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return webChromeClient == null ? super.onJsConfirm(view, url, message, result) : webChromeClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webChromeClient == null) {
            super.onProgressChanged(view, newProgress);
        } else {
            webChromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webChromeClient == null) {
            super.onReceivedTitle(view, title);
        } else {
            webChromeClient.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return webChromeClient == null ? super.onShowFileChooser(webView, filePathCallback, fileChooserParams) : webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }


    /**
     * Reports stage only when ravenId is non-empty. Attributes start with pn, then url, then the
     * caller's attrs, so a caller key named url or pn replaces the default value. An Exception
     * thrown while tracking is caught and printed, so it does not reach the caller.
     */
    private void trackEvent(String stage, String url, Map<String, Object> attrs) {

        try {
            if (!TextUtils.isEmpty(ravenId)) {

                Map<String, Object> myAttrsMaps = getAttrs();
                myAttrsMaps.put("url", url);
                if (attrs != null && attrs.size() > 0) {
                    myAttrsMaps.putAll(attrs);
                }
                RavenSdk.getInstance().trackEvent(ravenId, stage, myAttrsMaps);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Builds a fresh map on each call with pn set to the runtime class name, so a subclass reports
     * its own name and no state is shared between events.
     */
    private Map<String, Object> getAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        String name = getClass().getName();
        attrs.put("pn", name);
        return attrs;
    }

}
