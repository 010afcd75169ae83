/*
 * Chrome client that injects a bridge script into each page and answers JavaScript prompt calls
 * through the web view's JS bridge adapter. It also forwards progress to an optional outer chrome
 * client and logs console errors. The mJsInjected flag ties progress updates together: it is
 * cleared while progress is low and set after injection. That gives one injection for each page
 * load.
 */
package com.didi.didipay.web.hybird.config;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayWebChromeClient extends WebChromeClient {
    private static final String TAG = "didipay";

    /**
     * Optional outer client, set through setChromeClient; it receives only progress updates.
     */
    private WebChromeClient chromeClient;
    /**
     * Read from the web view once, at construction; every prompt message is sent through it.
     */
    private DidipayJSBridgeAdapter mJsAdapter;
    private final DidipayWebView mWebView;
    private boolean mJsInjected = false;

    private Logger logger;

    public DidipayWebChromeClient(DidipayWebView webView) {
        mWebView = webView;
        mJsAdapter = webView.getJSAdapter();
        initLogger();
    }

    public void setChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    private void initLogger() {
        try {
            logger = LoggerFactory.getLogger(TAG);
        } catch (Throwable e) {
            logger = null;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (chromeClient != null) {
            chromeClient.onProgressChanged(view, newProgress);
        }
        // Example: progress 10 clears the flag, 30 injects the script, 60 does nothing, and the
        // next load's early 5 clears the flag again.
        if (newProgress < 25) {
            if (mJsInjected) {
                mJsInjected = false;
            }
        } else {
            // Inject the bridge script once per load after progress reaches 25
            if (!mJsInjected) {
                injectLocalJs(view, "fusion/didibridge4.js");
                mJsInjected = true;
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean resultFlag = false;
        try {
            // The prompt text is the bridge call, and the adapter's return value becomes the
            // prompt's answer. If the adapter throws, the exception text is logged and the prompt
            // is answered with an empty string.
            String r = mJsAdapter.handleInvokeFromAncientJS(message);
            trackJSBridge(message, r);
            result.confirm(r);
            resultFlag = true;
        } catch (Exception e) {
            String eStr = e.toString();
            trackJSBridge(message, eStr);
            result.confirm("");
            resultFlag = true;
        }
        // Both paths set the flag, so this method always returns true and the WebView never shows
        // its own prompt dialog.
        return resultFlag;
    }

    private void trackJSBridge(String message, String result) {
        if (logger != null && !TextUtils.isEmpty(message)) {
            logger.info("onJsPrompt:" + message + " result:" + result);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level console messages are logged, with their source id. Every message then
        // goes on to the parent's default handling.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            if (logger != null) {
                logger.error(consoleMessage.sourceId(), consoleMessage.message());
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    private void injectLocalJs(WebView view, String path) {
        // Reads the script from the app's assets and runs it in the current page through a
        // javascript: URL.
        String injectJs = DidipayUtils.assetFileToString(view.getContext(), path);
        view.loadUrl("javascript:" + injectJs);
    }

}
