/*
 * Stand-in for the pay SDK's web page (package without first-commit files): a title bar and a
 * web view (the Fusion engine's) showing the page model's URL, the page's URL overriders and its
 * bridge functions (a page with post data is asked by POST); closing the page answers
 * RESULT_CANCELED, finishing its work RESULT_OK. A page given a back URL (a card's 3-D Secure page)
 * ends when it goes there: RESULT_FIRST_USER, the back URL's errno and errmsg as ADYEN_ERROR_NO and
 * ADYEN_ERROR_MSG.
 */
package com.didi.payment.base.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;

import java.util.ArrayList;
import java.util.List;

public class PayFusionWebActivity extends PayBaseWebActivity {

    /** The body that the page's URL is asked with (a POST), if any. */
    public static final String EXTRA_POST_DATA = "POST_DATA";

    /** Where the page returns when its work is done, if anywhere. */
    public static final String EXTRA_BACK_URL = "BACK_URL";

    /** The page's title row. */
    public static class WebTitleBar extends LinearLayout {
        private final TextView mTitle;

        public WebTitleBar(Activity activity) {
            super(activity);
            setGravity(Gravity.CENTER_VERTICAL);
            TextView back = new TextView(activity);
            back.setText("<");
            back.setPadding(32, 24, 32, 24);
            back.setOnClickListener(v -> activity.onBackPressed());
            mTitle = new TextView(activity);
            addView(back);
            addView(mTitle);
        }

        public void setTitle(CharSequence title) {
            mTitle.setText(title);
        }

        public void setTitleVisible(boolean visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    protected WebView mWebView;
    protected WebTitleBar mWebTitleBar;
    private WebModel mWebModel;
    private FusionWebViewClient mFusionWebViewClient;
    private final FusionBridgeModule mFusionBridge = new FusionBridgeModule();
    private final List<OverrideUrlLoader> mOverrideUrlLoaders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mWebTitleBar = new WebTitleBar(this);
        FusionWebView webView = new FusionWebView(this);
        mWebView = webView;
        mFusionWebViewClient = new FusionWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String backUrl = getIntent().getStringExtra(EXTRA_BACK_URL);
                if (!TextUtils.isEmpty(backUrl) && url != null && url.startsWith(backUrl)) {
                    Uri back = Uri.parse(url);
                    setResult(RESULT_FIRST_USER, new Intent().putExtra("ADYEN_ERROR_NO", back.getQueryParameter("errno"))
                            .putExtra("ADYEN_ERROR_MSG", back.getQueryParameter("errmsg")));
                    onFinish();
                    return true;
                }
                for (OverrideUrlLoader loader : mOverrideUrlLoaders) {
                    if (loader.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        mWebView.setWebViewClient(mFusionWebViewClient);
        mWebView.addJavascriptInterface(mFusionBridge, FusionBridgeModule.NAME);
        root.addView(mWebTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (initData()) {
            if (mWebModel != null && mWebModel.title != null) {
                mWebTitleBar.setTitle(mWebModel.title);
            }
            loadUrl();
        }
    }

    /** Reads the page model from the intent; false closes the page. */
    protected boolean initData() {
        mWebModel = (WebModel) getIntent().getSerializableExtra("WEB_MODEL");
        if (mWebModel == null || TextUtils.isEmpty(mWebModel.url)) {
            finishWithResultCodeCanceled();
            return false;
        }
        return true;
    }

    protected void setWebViewModel(WebModel model) {
        mWebModel = model;
    }

    public void loadUrl() {
        if (mWebModel != null && !TextUtils.isEmpty(mWebModel.url)) {
            String postData = getIntent().getStringExtra(EXTRA_POST_DATA);
            if (postData != null) {
                mWebView.postUrl(mWebModel.url, postData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } else {
                mWebView.loadUrl(mWebModel.url);
            }
        }
    }

    public FusionWebViewClient getFusionWebViewClient() {
        return mFusionWebViewClient;
    }

    public FusionBridgeModule getFusionBridge() {
        return mFusionBridge;
    }

    public void addOverrideUrlLoader(OverrideUrlLoader loader) {
        mOverrideUrlLoaders.add(loader);
    }

    /** A hook of the page's subclasses for its proxies. */
    public void onReStart() {
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWithResultCodeCanceled();
        }
    }

    /** The page closes itself. */
    public void onFinish() {
        finish();
    }

    protected void finishWithResultCodeOK() {
        setResult(RESULT_OK);
        onFinish();
    }

    public void finishWithResultCodeCanceled() {
        setResult(RESULT_CANCELED);
        onFinish();
    }
}
