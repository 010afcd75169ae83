/*
 * Stand-in for the in-house pay SDK's web page: shows the URL of the DidipayWebParams it is given
 * in the SDK's own web container (DidipayWebView: its page bridge and the hybrid exports).
 */
package com.didi.didipay.web;

import android.app.Activity;
import android.os.Bundle;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.hybird.DidipayWebView;

/**
 * The in-house pay web page: shows the URL of the DidipayWebParams given as
 * "didipay_extra_key_model" (a transparent page without the SDK's user agent).
 */
public class DidipayWebActivity extends Activity {

    public static final String EXTRA_MODEL = "didipay_extra_key_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DidipayWebView webView = new DidipayWebView(this);
        setContentView(webView);
        DidipayWebParams params = (DidipayWebParams) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (params != null && params.pageType == PageType.TRANSPARENT) {
            webView.setTransparent();
        }
        if (params != null && params.url != null) {
            webView.loadUrl(params.url);
        }
    }
}
