/*
 * Shows a privacy document URL in a WebView. startActivity passes the URL as the "privacy_url"
 * extra, and onCreate reads it and loads it with JavaScript and zoom enabled. Both the top back
 * button and the system back key step back through page history before closing. Links with two
 * custom schemes go to CFWebClientDelegate; every other link loads in the same view.
 */
package com.garmetro.charge.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.garmetro.charge.R;
import com.garmetro.charge.hybrid.CFWebClientDelegate;

public class PrivacyWebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Overwritten in onCreate by the intent extra, which is null if no extra was set.
     */
    private String mPrivacyUrl = "";

    public static void startActivity(Context context, String privacy_url) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra("privacy_url", privacy_url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadUrl reads mPrivacyUrl.
        getArgs(getIntent());
        setContentView(R.layout.activity_privacy_web);
        // The listener reads webView, which is assigned below; a click can only arrive after
        // onCreate returns.
        findViewById(R.id.layout_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.web_page);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js
        //支持屏幕缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(mPrivacyUrl);
        // Removes these named JavaScript interfaces from the view.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("openbrowse://") || url.startsWith("alipays://")) {
                    CFWebClientDelegate clientDelegate = new CFWebClientDelegate();
                    clientDelegate.shouldOverrideUrlLoading(webView, url);
                } else {
                    webView.loadUrl(url);
                }
                // Returning true stops the WebView from loading on its own, so each URL is either
                // delegated or loaded explicitly above.
                return true;
            }
        });
    }

    private void getArgs(Intent intent) {
        mPrivacyUrl = intent.getStringExtra("privacy_url");
    }

    @Override
    public void onBackPressed() {
        // Same behaviour as the top back button: go back in history, or close when there is none.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }
}
