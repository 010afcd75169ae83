/*
 * Hosts one Weex page inside a ThanosView. The url comes from the "key_bundle_url" extra, or from
 * the Intent data when that extra is empty. Query flags on the url set the status bar (_statusBar,
 * _statusColor), the title bar (_navbarHidden) and a progress indicator (isLoading) before loading
 * begins. Render callbacks switch between the progress bar and an error view, so at most one of
 * them shows after each event. Tapping the error view reloads the page, or, when the bundle allows
 * automatic downgrade, reopens the url in a WebView and closes this activity.
 */
package com.didi.thanos.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.StatusBarUtil;
import com.didi.thanos.weex.util.UriUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

public class ThanosPageActivity extends AbsThanosActivity implements
        WXSDKInstance.NestedInstanceInterceptor {

    private static final String TAG = "ThanosPageActivity";
    /**
     * Shown by onException; its click listener either retries or downgrades.
     */
    private View mErrorView;

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        Log.d(TAG, "Nested Instance created.");
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_wx_page;
    }

    @Override
    protected ThanosView setThanosView() {
        // The layout's container view must be a ThanosView, or this cast fails.
        return (ThanosView) findViewById(R.id.container);
    }

    private ProgressBar mProgressBar;
    /**
     * Set once in onCreate from the isLoading flag and reused by every loadUrl, including retries.
     */
    private boolean mShowLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mErrorView = findViewById(R.id.error_view);
        // On an unsupported CPU the views are looked up, but no listener is set and nothing loads.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThanosBundle thanosBundle = getThanosView().getThanosBundle();
                // Downgrade requires a non-null bundle whose autoDowngrade is exactly 1. Every
                // other case, a null bundle included, hides the error view and loads again.
                if (thanosBundle != null
                        && thanosBundle.getAutoDowngrade() == 1) {
                    // 自动降级：去掉 _thanos 参数后用 WebView 打开
                    String originUrl = UriUtil.removeQueryParam(getUrl(), "_thanos");
                    // The stripped url is passed as a one-element JSON array to the Bridge
                    // module's openWebViewURL method.
                    JSONArray optJson = new JSONArray();
                    optJson.add(originUrl);
                    getThanosView().callModuleMethod("Bridge", "openWebViewURL", optJson);
                    // The downgrade event carries the view's thanos version and module id, version
                    // and url, and is tracked before the activity finishes.
                    new OmegaTH(getThanosView().getThanosVersion(), getThanosView().getModuleId(),
                            getThanosView().getModuleVersion(), getThanosView().getModuleUrl())
                            .trackEvent("OMGTHDowngrade", null);
                    finish();
                } else {
                    mErrorView.setVisibility(View.GONE);
                    loadUrl();
                }
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("key_bundle_url");
        // With neither an extra nor Intent data, onCreate returns early and the page never loads.
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            url = uri.toString();
        }
        // Status and title bar flags are applied before the first load so the page renders into
        // the final layout.
        handleStatusBar(url);
        if (shouldHiddenTitleBar(url)) {
            hideTitle();
        }
        // Records the url as a page attribute for analytics.
        Omega.putPageAttr(this, "thanos_url", url);
        mShowLoading = shouldShowLoading(url);
        getThanosView().setUrl(url);
        // The defaultJs extra becomes the view's remote url; it is null when the activity was
        // opened from Intent data alone.
        getThanosView().setRemoteUrl(intent.getStringExtra("defaultJs"));
        loadUrl();
    }

    private void handleStatusBar(String url) {
        try {
            Uri uri = Uri.parse(url);
            String statusBar = uri.getQueryParameter("_statusBar");
            String statusBarColor = uri.getQueryParameter("_statusColor");

            // Without _statusBar nothing changes. This early return also keeps a null out of the
            // string switch, which would throw.
            if (TextUtils.isEmpty(statusBar)) {
                return;
            }

            // statusColor is true unless _statusColor equals "1", so a missing value counts as
            // true.
            boolean statusColor = !"1".equals(statusBarColor);
            switch (statusBar) {
                case "1": // 仅状态栏透明
                    StatusBarUtil.setStatusBarTransparent(this);
                    // The theme and setStatusLonger steps run only if transparency took effect.
                    // When setStatusBarDarkTheme returns false, setDarkStatusBar is applied
                    // instead.
                    if (StatusBarUtil.isStatusBarTransparent(this)) {
                        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusColor)) {
                            StatusBarUtil.setDarkStatusBar(this);
                        }
                        StatusBarUtil.setStatusLonger(this);
                    }
                    break;
                case "2": // 状态栏隐藏
                    StatusBarUtil.setStatusBarHidden(this, true);
                    break;
                case "3": // 状态栏恢复
                    StatusBarUtil.setStatusBarHidden(this, false);
                    break;
                // Any other _statusBar value leaves the status bar untouched.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadUrl() {
        // Runs on every load, including retries from the error view.
        if (mShowLoading) {
            showLoading("");
        }
        super.loadUrl();
    }

    private static boolean shouldHiddenTitleBar(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only the exact value "1" hides the title bar; a parse failure keeps it.
            return "1".equals(uri.getQueryParameter("_navbarHidden"));
        } catch (Exception e) {
            return false;
        }
    }

    private boolean shouldShowLoading(String url) {
        try {
            Uri uri = Uri.parse(url);
            return "1".equals(uri.getQueryParameter("isLoading"));
        } catch (Exception e) {
            return false;
        }
    }

    public void showLoading(String message) {
        // Showing progress also hides the error view, so a retry never shows both.
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        LogUtil.log("onRenderSuccess");
        // A successful render hides both the progress bar and the error view.
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
        hideLoading();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.log("onException:" + errCode + ",msg:" + msg);
        // A failure swaps the progress bar for the error view, which then serves as the retry or
        // downgrade control.
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
