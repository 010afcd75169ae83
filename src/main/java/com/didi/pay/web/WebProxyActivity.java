package com.didi.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.utils.PayLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The cashier's web page: loads the intent's URL and answers the page's calls of the JS functions
 * of the intent's proxy (WebActivityIntent subclass named by "proxy_class"), which then sets the
 * page's result and closes it.
 */
public class WebProxyActivity extends Activity {

    /** Name under which the page reaches the proxy's functions: callNative(function, json). */
    public static final String JS_BRIDGE = "DidiPayWebBridge";

    private WebActivityIntent mProxy;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        Intent intent = getIntent();
        String proxyClass = intent.getStringExtra(WebActivityIntent.EXTRA_PROXY_CLASS);
        if (!TextUtils.isEmpty(proxyClass)) {
            try {
                // The proxy is built anew from its class name, so it carries none of the sender's
                // state. Any failure leaves mProxy null, and callNative then answers false.
                mProxy = (WebActivityIntent) Class.forName(proxyClass).getDeclaredConstructor().newInstance();
                mProxy.onAttach(this);
            } catch (Exception e) {
                PayLogUtils.e("HummerPay", "WebProxyActivity", "no proxy " + proxyClass, e);
            }
        }
        // Script and the bridge are set before loadUrl because an added interface becomes visible
        // only to pages loaded after it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, JS_BRIDGE);
        String url = intent.getStringExtra(WebActivityIntent.EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** A call of one of the proxy's JS functions; false when the proxy has no such function. */
    @JavascriptInterface
    public boolean callNative(final String function, String json) {
        // Called on a WebView background thread rather than the UI thread, so the callback is
        // posted below.
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = mProxy == null ? null : mProxy.getJsFunctions();
        final IPlatformWebPageProxy.JsExeCallBack callBack = functions == null ? null : functions.get(function);
        if (callBack == null) {
            return false;
        }
        JSONObject args = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Invalid JSON is logged, and the function still runs with null arguments, as it
                // does for empty JSON.
                args = new JSONObject(json);
            } catch (JSONException e) {
                PayLogUtils.e("HummerPay", "WebProxyActivity", "bad arguments of " + function, e);
            }
        }
        final JSONObject finalArgs = args;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.callback(function, finalArgs);
            }
        });
        // True means only that the function was found and posted, not that it succeeded.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mProxy != null) {
            mProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mProxy != null) {
            mProxy.onDestroy();
        }
        super.onDestroy();
    }
}
