/*
 * Shows one web page in a MapWebView under a title bar. onCreateView makes the status bar
 * transparent, reads the URL and the referring page from the arguments, inflates the layout, binds
 * the title bar to the web view's bridge and starts the load, then turns on the JavaScript bridge
 * functions. As the web view's event listener, it records load timings for tracking and shows a
 * load-failure view when a page finishes after an error.
 */
package com.didi.nav.driving.sdk.mapweb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.components.MapWebView;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didi.sdk.map.web.utils.StatusBarUtils;

public class MapThemeWebFragment extends BaseFragment implements MapWebView.IWebViewEventListener {

    private static final String TAG = "MapWebActivity";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_FROM_PAGE = "EXTRA_SCHEME_FROM_PAGE";

    private MapWebView mBaseWebView;
    private BaseTitleBar mTitleBar;
    private TitleInfo mTitleInfo;
    private View mLayoutLoadFail;
    private String mUrl = "";
    private String mFromPage = "";
    private volatile int mLoadSeq;
    private long mLoadUrlTick;
    private long mPageStartedTick;
    private boolean mLoadFail = false;

    /**
     * A null bundle is replaced with an empty one, and the fragment-name key is written into
     * whatever bundle is passed, so the caller's own bundle gains that entry.
     */
    public static MapThemeWebFragment newInstance(Bundle args) {
        MapThemeWebFragment fragment = new MapThemeWebFragment();

        if (args == null) {
            args = new Bundle();
        }
        args.putString("BUNDLE_KEY_FRAGMENT_NAME", MapThemeWebFragment.class.getSimpleName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(getActivity());
        // Without a bundle both fields keep their empty defaults; a bundle that lacks a key sets
        // that field to null, which loadUrl treats like an empty URL.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mUrl = bundle.getString(EXTRA_URL);
                mFromPage = bundle.getString(EXTRA_FROM_PAGE);
            }
        } catch (Exception e) {
            MapWebLog.e(TAG, "onCreate parse intent fail e=" + e.getMessage());
        }
        View view = inflater.inflate(R.layout.mapweb_theme_fragment_view, container, false);
        // initView must run first because initJsFunction reads the web view and title bar it
        // assigns; the URL load therefore starts inside initView, before the JavaScript bridge is
        // enabled.
        initView(view);
        initJsFunction();
        return view;
    }

    private void initView(View view) {
        String url = mUrl;
        MapWebLog.i(TAG, "initView url=" + url);
        mBaseWebView = view.findViewById(R.id.mapweb_fragment_webview);
        mBaseWebView.addWebViewEventListener(this);
        mTitleBar = view.findViewById(R.id.mapweb_fragment_title);
        mLayoutLoadFail = view.findViewById(R.id.mapweb_fragment_load_fail);

        // Both back and close in the page's title bar go to the activity's back press and report
        // the event as handled, while the custom action returns false.
        mTitleBar.setEnvironment(mBaseWebView.getFusionBridge(), new BaseTitleBar.ITitleBarAbility() {
            @Override
            public boolean doTitleBack(int callbackId) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return true;
            }

            @Override
            public boolean doTitleClose() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return true;
            }

            @Override
            public boolean doTitleAction() {
                return false;
            }
        });

        loadUrl(url);
    }

    private void initJsFunction() {
        BaseMapWebModule bridge = null;
        if (mBaseWebView != null) {
            bridge = mBaseWebView.getFusionBridge();
        }
        // With no bridge from the web view, no JavaScript functions are enabled.
        if (bridge != null) {
            bridge.enableJsCommonFunctions(getActivity());
            bridge.enableJsTitleFunctions(mTitleBar);
            bridge.setJsBridgeEnabled(true);
        }
    }

    private void loadUrl(String url) {
        // A null or empty URL is only logged. Otherwise the request time and the web view's load
        // sequence are stored so that later tracking calls refer to this load.
        if (!TextUtils.isEmpty(url)) {
            mLoadUrlTick = System.currentTimeMillis();
            mBaseWebView.loadUrl(url);
            mLoadSeq = mBaseWebView.getLoadSeq();
        } else {
            MapWebLog.e(TAG, "loadUrl fail url=" + url);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // mLoadFail is cleared at each page start, set by onReceivedError and read when the page
        // finishes, so only an error between the start and the finish of the current page shows
        // the failure view.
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
        // The current time is read twice and passed as the last two timing values.
        MapWebTrack.trackLoadPage(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), System.currentTimeMillis());
    }

    @Override
    public void onReceivedError(String url, int errorCode, String description) {
        MapWebLog.e(TAG, "onReceivedError url=" + url + " code=" + errorCode + " msg=" + description);
        MapWebTrack.trackLoadPageError(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), errorCode, description);
        mLoadFail = true;
    }

    @Override
    public String getReferPageId() {
        // Referring page id from the arguments; it may be empty or null.
        return mFromPage;
    }

    @Override
    public String getPageId() {
        return "theme_map";
    }

}
