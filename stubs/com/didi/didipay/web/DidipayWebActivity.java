/*
 * Stand-in for the in-house pay SDK's web page: shows the URL of the DidipayWebParams it is given.
 */
package com.didi.didipay.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.didi.didipay.pay.model.pay.DidipayWebParams;

/**
 * The in-house pay web page: shows the URL of the DidipayWebParams given as
 * "didipay_extra_key_model".
 */
public class DidipayWebActivity extends Activity {

    public static final String EXTRA_MODEL = "didipay_extra_key_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        DidipayWebParams params = (DidipayWebParams) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (params != null && params.url != null) {
            webView.loadUrl(params.url);
        }
    }
}
