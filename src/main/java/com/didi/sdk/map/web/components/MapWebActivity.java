/*
 * Opens and hosts a web page in a MapWebView with a configurable title bar, a retry view for
 * failed loads and native handlers that page script can call. Static starters put the URL and an
 * optional TitleInfo into an intent from a context, activity or fragment, and
 * startSpecifiedWebActivity uses the URL to choose between this page and a provider's default web
 * page. onCreate reads the extras, initView builds the title bar and retry and starts the load,
 * and initJsFunction then registers the JS handlers using what initView found. While no load
 * failure is flagged, back presses go to the page's script.
 */
package com.didi.sdk.map.web.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.model.BackInfo;
import com.didi.sdk.map.web.model.BaseParamsInfo;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.operation.OperationDialogManager;
import com.didi.sdk.map.web.operation.model.OperationDialogCloseInfo;
import com.didi.sdk.map.web.operation.model.OperationDialogShowInfo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didi.sdk.map.web.utils.StatusBarUtils;

/**
 * 导航泛Web页
 *
 */
public class MapWebActivity extends AppCompatActivity implements MapWebView.IWebViewEventListener, IDolphinActivity {

    /**
     * Example: a hash of 0x1234ABCD keeps only 0xABCD, which is 43981.
     */
    public static final int REQUEST_CODE_DEFAULT = MapWebActivity.class.hashCode() & 0xFFFF; //0xFFFF这个值决定返回码的范围在0-65535之间
    private static final String TAG = "MapWebActivity";
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_TITLE_INFO = "TITLE_INFO";
    private static final String ARGS_CONTAINER_MAPWEB = "container=mapweb";

    private MapWebView mBaseWebView;
    private BaseTitleBar mTitleBar;
    private View mLayoutLoadFail;
    private View mTxtRerty;

    private String mUrl;
    private TitleInfo mTitleInfo;
    private boolean mLoadFail = false;
    private long mLoadUrlTick;
    private long mPageStartedTick;
    /**
     * Taken from the web view right after each loadUrl and passed to every tracking call, to tag
     * which load the timings belong to.
     */
    private volatile int mLoadSeq;

    /**
     * Created in initJsFunction only when the bridge exists, then released and nulled in
     * onDestroy; the JS handlers check it for null, so calls that arrive after destroy return
     * null.
     */
    private OperationDialogManager mOperationDialogManager;

    /**
     * 打开一个新的WebActivity
     * @param context 外部context
     * @param url H5的URL
     * @param title H5的titleInfo
     * @return true为打开成功，false为打开失败
     */
    public static boolean startMapWebActivity(Context context, String url, TitleInfo title) {
        // A null context returns false before an intent is built.
        if (context == null) {
            MapWebLog.e(TAG, "startMapWebActivity fail context==null");
            return false;
        }

        Intent intent = new Intent(context, MapWebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
            // The title is optional; without it onCreate reads a null TitleInfo, and initView
            // falls back to empty text, theme 0 and action 0.
            if (title != null) {
                intent.putExtra(EXTRA_TITLE_INFO, title);
            }
            // For a non-Activity context, NEW_TASK lets it start the page, and CLEAR_TASK clears
            // the task it starts in.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            return true;
        } else {
            MapWebLog.e(TAG, "startMapWebActivity fail url=" + url);
            return false;
        }
    }

    /**
     * 打开一个新的WebActivity
     * @param activity 外部activity
     * @param url H5的URL
     * @param title H5的titleInfo
     * @param requestCode 请求码
     * @return true为打开成功，false为打开失败
     */
    public static boolean startMapWebActivity(Activity activity, String url, TitleInfo title,int requestCode) {
        if (activity == null) {
            MapWebLog.e(TAG, "startMapWebActivity fail activity==null");
            return false;
        }

        // No task flags are added because the caller is an Activity, and startActivityForResult
        // delivers the result to that activity with requestCode.
        Intent intent = new Intent(activity, MapWebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
            if (title != null) {
                intent.putExtra(EXTRA_TITLE_INFO, title);
            }
            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            MapWebLog.e(TAG, "start fail url=" + url);
            return false;
        }
    }

    /**
     * 打开一个新的WebActivity
     * @param fragment 外部fragment
     * @param url H5的URL
     * @param title H5的titleInfo
     * @param requestCode 请求码
     * @return true为打开成功，false为打开失败
     */
    public static boolean startMapWebActivity(Fragment fragment, String url, TitleInfo title,int requestCode) {
        // A fragment with no context (getContext returns null) is rejected as well as a null
        // fragment; fragment.startActivityForResult routes the result to that fragment.
        Context context = fragment != null ? fragment.getContext() : null;
        if (fragment == null || context == null) {
            MapWebLog.e(TAG, "startMapWebActivity fail fragment/context==null");
            return false;
        }
        Intent intent = new Intent(context, MapWebActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
            if (title != null) {
                intent.putExtra(EXTRA_TITLE_INFO, title);
            }
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } else {
            MapWebLog.e(TAG, "startMapWebActivity fail url=" + url);
            return false;
        }
    }

    /**
     * 如果 H5 链接包含 ARGS_CONTAINER_MAPWEB，sdk 内部使用新 MAPWEB
     * 如果没有，使用默认的WebActivity打开
     * @param activity 外部activity
     * @param url H5的URL
     * @param title H5的titleInfo
     * @param requestCode 请求码
     */
    public static boolean startSpecifiedWebActivity(Activity activity, String url, TitleInfo title, int requestCode) {
        // This is a plain substring test, so a URL with container=mapweb anywhere, such as
        // ...?a=1&container=mapweb, opens here. A null URL, or one without that text, goes to the
        // provider's default page, which gets neither the title nor the request code.
        if (url != null && url.contains(ARGS_CONTAINER_MAPWEB)) {
            return startMapWebActivity(activity, url, title, requestCode);
        } else {
            return SelfDrivingProvider.getWebProvider().startDefaultWebActivity(activity, url);
        }
    }

    /**
     * 如果 H5 链接包含 ARGS_CONTAINER_MAPWEB，sdk 内部使用新 MAPWEB
     * 如果没有，使用默认的WebActivity打开
     * @param fragment 外部fragment
     * @param url H5的URL
     * @param title H5的titleInfo
     * @param requestCode 请求码
     */
    public static boolean startSpecifiedWebActivity(Fragment fragment, String url, TitleInfo title, int requestCode) {
        // Same rule as the Activity variant, except the default page here does receive the request
        // code; it still gets no title.
        if (url != null && url.contains(ARGS_CONTAINER_MAPWEB)) {
            return startMapWebActivity(fragment, url, title, requestCode);
        } else {
            return SelfDrivingProvider.getWebProvider().startDefaultWebActivity(fragment, url, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.mapweb_activity_base);

        try {
            Intent intent = getIntent();
            mUrl = intent.getStringExtra(EXTRA_URL);
            // If either read throws, fields set before the throw keep their values, so mUrl can be
            // set while mTitleInfo stays null, and the page still builds.
            mTitleInfo = intent.getParcelableExtra(EXTRA_TITLE_INFO);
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
        // Each title field falls back separately when TitleInfo is missing: empty text, theme 0,
        // action 0.
        String titleText = mTitleInfo != null ? mTitleInfo.text : "";
        int titleTheme = mTitleInfo != null ? mTitleInfo.theme : 0;
        int titleAction = mTitleInfo != null ? mTitleInfo.action : 0;
        MapWebLog.i(TAG, "initView url=" + url);
        MapWebLog.i(TAG, "initView titleInfo isNull=" + (mTitleInfo == null) + " vaild=" + (mTitleInfo != null ? mTitleInfo.checkRequiredFields() : false));
        MapWebLog.i(TAG, "initView titleText=" + titleText + " titleTheme=" + titleTheme + " titleAction=" + titleAction);

        mBaseWebView = findViewById(R.id.mapweb_activity_webview);
        mBaseWebView.addWebViewEventListener(this);

        mTitleBar = findViewById(R.id.mapweb_activity_title);
        // Title-bar back goes through onPoiBackClick, the same path as the system back key, while
        // close finishes directly.
        mTitleBar.setEnvironment(mBaseWebView.getFusionBridge(), new BaseTitleBar.ITitleBarAbility() {
            @Override
            public boolean doTitleBack(int model) {
                return onPoiBackClick(model);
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

        mTitleBar.setTitle(titleText);
        mTitleBar.setAction(titleAction);
        mTitleBar.setTitleTheme(titleTheme);

        mLayoutLoadFail = findViewById(R.id.mapweb_activity_load_fail);
        mTxtRerty = findViewById(R.id.mapweb_activity_load_retry);
        // Retry reloads the original URL; the failure layout hides again only when the next
        // onPageFinished sees no error.
        mTxtRerty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRetry();
            }
        });
        loadUrl(url);
    }

    /**
     * 初始化JS方法
     */
    private void initJsFunction() {
        BaseMapWebModule webModule = mBaseWebView != null ? mBaseWebView.getFusionBridge() : null;
        if (webModule != null) {
            webModule.enableJsCommonFunctions(this);
            webModule.enableJsTitleFunctions(mTitleBar);

            mOperationDialogManager = new OperationDialogManager(this, webModule);
            // Method ids 1101 and 1102 route the page's show and close calls to the operation
            // dialog manager and return its result.
            webModule.addJsFunctionHandler(1101, new BaseMapWebModule.JsFunctionHandler<OperationDialogShowInfo, Object>() {
                @Override
                protected Object invokeFunction(int method, OperationDialogShowInfo param) {
                    return mOperationDialogManager != null ?
                            mOperationDialogManager.showOperationDialog(param) :
                            null;
                }
            });
            webModule.addJsFunctionHandler(1102, new BaseMapWebModule.JsFunctionHandler<OperationDialogCloseInfo, Object>() {

                @Override
                protected Object invokeFunction(int method, OperationDialogCloseInfo param) {
                    return mOperationDialogManager != null ?
                            mOperationDialogManager.closeOperationDialog(param) :
                            null;
                }
            });
            // Message 1111 is answered with the user id and located city id from the base
            // provider; navi_type, pattern and trip_id are always empty strings.
            webModule.addJsMessageHandler(1111, new BaseMapWebModule.JsMessageHandler<String, BaseParamsInfo>() {

                @Override
                protected BaseParamsInfo handleMessage(int method, String param) {

                    BaseParamsInfo baseParamsInfo = new BaseParamsInfo();
                    baseParamsInfo.navi_type = "";
                    baseParamsInfo.pattern = "";
                    baseParamsInfo.uid =  SelfDrivingProvider.getBaseProvider().getUserId();
                    baseParamsInfo.city_id = SelfDrivingProvider.getBaseProvider().getLocCityId();
                    baseParamsInfo.trip_id = "";

                    return baseParamsInfo;
                }
            });

        } else {
            MapWebLog.e(TAG, "initJsFunction fail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after release, so JS handlers that run later see null and skip the manager.
        if (mOperationDialogManager != null) {
            mOperationDialogManager.release();
            mOperationDialogManager = null;
        }
    }

    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mLoadUrlTick = System.currentTimeMillis();
            mBaseWebView.loadUrl(url);
            // Read after loadUrl, as in the other load paths, so each tracking call reports this
            // load's sequence.
            mLoadSeq = mBaseWebView.getLoadSeq();
        } else {
            MapWebLog.e(TAG, "loadUrl fail url=" + url);
        }
    }

    /**
     * 加载失败时点击重试
     */
    private void doRetry() {
        loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when onPoiBackClick hands it to the page, passing model 2;
        // otherwise super.onKeyDown handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && onPoiBackClick(2)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 点击返回键，交由H5处理
    private boolean onPoiBackClick(int model) {
        BaseMapWebModule webModule = mBaseWebView.getFusionBridge();
        // Back is sent to the page as backPage only while no failure is flagged and the bridge
        // exists; after a failed load it returns false and falls back to native handling.
        if (!mLoadFail && webModule != null) {
            webModule.invokeJSMethod("backPage", new BackInfo(model));
            return true;
        } else {
            MapWebLog.e(TAG, "onPoiBackClick fail mLoadFail=" + mLoadFail);
            return false;
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Resetting here means a retry that starts cleanly clears the earlier failure before
        // onPageFinished decides what to show.
        mLoadFail = false;
        mPageStartedTick = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(String url) {
        // The failure layout reflects the flag set by onReceivedError during this load; it is
        // shown or hidden only here, when the page finishes.
        if (mLoadFail) {
            mLayoutLoadFail.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoadFail.setVisibility(View.GONE);
        }
        MapWebTrack.trackLoadPage(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), System.currentTimeMillis());
    }

    @Override
    public void onReceivedError(String url, int errorCode, String description) {
        MapWebLog.e(TAG, "onReceivedError url=" + url + " code=" + errorCode + " msg=" + description);
        MapWebTrack.trackLoadPageError(url, mLoadSeq, mLoadUrlTick, mPageStartedTick, System.currentTimeMillis(), errorCode, description);
        // Setting this also changes back handling, because onPoiBackClick stops sending back to
        // the page until the next page start clears it.
        mLoadFail = true;
    }
}
