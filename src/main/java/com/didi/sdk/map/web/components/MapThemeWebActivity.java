/*
 * Hosts a full-screen page that loads one URL, passed in the start intent, into a MapWebView under
 * a title bar whose back and close both just finish the page. onCreate reads the URL. initView
 * then wires the web view listener and title bar and starts the load, and initJsFunction turns on
 * the common and title JS functions and the JS bridge. The web view then calls onPageStarted,
 * onReceivedError and onPageFinished, which share a failure flag and timing fields to show or hide
 * the failure layout and to report load timings.
 */
package com.didi.sdk.map.web.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didi.sdk.map.web.utils.StatusBarUtils;

/**
 * 导航主题Web页
 *
 */
public class MapThemeWebActivity extends AppCompatActivity implements MapWebView.IWebViewEventListener, IDolphinActivity {

    private static final String TAG = "MapWebActivity";
    private static final String EXTRA_URL = "URL";

    private MapWebView mBaseWebView;
    private BaseTitleBar mTitleBar;
    private View mLayoutLoadFail;

    private String mUrl;
    private TitleInfo mTitleInfo;
    private boolean mLoadFail = false;
    private long mLoadUrlTick;
    private long mPageStartedTick;
    private volatile int mLoadSeq;

    /**
     * 打开一个新的WebActivity
     *
     * @param context 外部context
     * @param url H5的URL
     * @return true为打开成功，false为打开失败
     */
    public static boolean startMapThemeWebActivity(Context context, String url) {
        // A null context returns false before any intent is built, so nothing is started.
        if (context == null) {
            MapWebLog.e(TAG, "startMapWebActivity fail context==null");
            return false;
        }

        Intent intent = new Intent(context, MapThemeWebActivity.class);
        // A null or empty URL is rejected here, so the page is never opened with nothing to load.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
            context.startActivity(intent);
            return true;
        } else {
            MapWebLog.e(TAG, "startMapWebActivity fail url=" + url);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.mapweb_activity_base);

        try {
            Intent intent = getIntent();
            // If reading the intent throws, mUrl stays null; initView still runs, and loadUrl only
            // logs, so the page opens blank.
            mUrl = intent.getStringExtra(EXTRA_URL);
        } catch (Exception e) {
            MapWebLog.e(TAG, "onCreate parse intent fail e=" + e.getMessage());
        }

        initView();
        initJsFunction();
    }

    /**
     * 初始化View组件
     */
    private void initView() {
        String url = mUrl;
        MapWebLog.i(TAG, "initView url=" + url);

        mBaseWebView = findViewById(R.id.mapweb_activity_webview);
        mBaseWebView.addWebViewEventListener(this);

        mTitleBar = findViewById(R.id.mapweb_activity_title);
        mLayoutLoadFail = findViewById(R.id.mapweb_activity_load_fail);
        // Both back and close finish this page directly, whatever back model the bar passes;
        // nothing is sent to the web content first.
        mTitleBar.setEnvironment(mBaseWebView.getFusionBridge(), new BaseTitleBar.ITitleBarAbility() {
            @Override
            public boolean doTitleBack(int model) {
                finish();
                return true;
            }

            @Override
            public boolean doTitleClose() {
                finish();
                return true;
            }

            @Override
            public boolean doTitleAction() {
                return false;
            }
        });
        loadUrl(url);
    }

    /**
     * 初始化JS方法
     */
    private void initJsFunction() {
        // initJsFunction relies on running after initView, because it reads the mBaseWebView and
        // mTitleBar found there.
        BaseMapWebModule webModule = mBaseWebView != null ? mBaseWebView.getFusionBridge() : null;
        if (webModule != null) {
            webModule.enableJsCommonFunctions(this);
            webModule.enableJsTitleFunctions(mTitleBar);
            webModule.setJsBridgeEnabled(true);
        }
    }

    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // This tick is wall-clock time, the same clock as mPageStartedTick and the end
            // ticks.
            mLoadUrlTick = System.currentTimeMillis();
            mBaseWebView.loadUrl(url);
            // Read right after loadUrl, so the tracking calls below carry the sequence value the
            // web view reports for this load.
            mLoadSeq = mBaseWebView.getLoadSeq();
        } else {
            MapWebLog.e(TAG, "loadUrl fail url=" + url);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Cleared on every page start, so an error from an earlier load does not keep the failure
        // layout showing.
        mLoadFail = false;
        mPageStartedTick = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(String url) {
        if (mLoadFail) {
            mLayoutLoadFail.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoadFail.setVisibility(View.GONE);
        }
        // Example: loadUrl at 1000 ms, page start at 1150 and finish at 1900 give the tracker
        // 1000, 1150, 1900, 1900; each end argument is read from the clock separately.
        MapWebTrack.trackLoadPage(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), System.currentTimeMillis());
    }

    @Override
    public void onReceivedError(String url, int errorCode, String description) {
        MapWebLog.e(TAG, "onReceivedError url=" + url + " code=" + errorCode + " msg=" + description);
        MapWebTrack.trackLoadPageError(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), errorCode, description);
        // The flag is set after tracking, and onPageFinished reads it, so an error reported
        // between page start and finish makes the failure layout visible.
        mLoadFail = true;
    }
}
