/*
 * Hosts a single hybrid web page in a FusionWebView and connects the page to native title bar,
 * back navigation, file picking, permission and activity-result handling. onCreate injects the
 * routed HybridModel and builds the timing recorders, then onViewCreated wires the title bar and
 * WebView clients and loads the model URL. After that, the web clients call back through the
 * HybridableContainer and UpdateUIHandler methods, and hybrid modules register request codes so
 * results are routed back to them. Back presses from the title bar or the system all funnel into
 * onGoBack. Every exit goes through the overridden finish, which reports the result to the caller.
 */
package com.garmetro.garvilix.hybrid.entrance;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garvilix.ui.titlebar.CommonTitleBar;
import com.garmetro.garvilix.base.hybrid.R;
import com.garmetro.garvilix.hybrid.framework.CFWebChromeClient;
import com.garmetro.garvilix.hybrid.framework.CFWebViewClient;
import com.garmetro.garvilix.hybrid.framework.FusionTimeRecorder;
import com.garmetro.garvilix.hybrid.framework.HybridProvider;
import com.garmetro.garvilix.hybrid.framework.PageTimeRecorder;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;
import com.garmetro.garvilix.hybrid.module.HybridContainer;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.garmetro.garvilix.hybrid.module.RequestCodeGenerator;
import com.garmetro.garvilix.hybrid.module.RunningStateModule;
import com.garmetro.garvilix.hybrid.module.SchemeDelegate;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooser;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooserOpener;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooserParams;
import com.garmetro.garvilix.hybrid.util.NetworkUtil;
import com.garmetro.garvilix.hybrid.util.ViewTree;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HybridActivity extends FragmentActivity implements FileChooserOpener, HybridableContainer,
        HybridContainer, UpdateUIHandler {

    /**
     * Matches one identifier or a dotted path of identifiers, such as "page.refresh", but not
     * "alert(1)". This keeps updateUI from splicing anything other than a bare function name into
     * a javascript: URL.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * fusion 页面
     */
    protected FusionWebView mWebView;

    /**
     * 实际载体 model
     */
    @Autowired(name = "hybridModel")
    public HybridModel mHybridModel;

    /**
     * Injected by ARouter along with the model and told onResultOK(null) on every plain finish().
     */
    @Autowired(name = "delopyerofresult")
    public SchemeDelegate onResultCallback;

    /**
     * 文件选择回调 OpenFileChooser
     */
    private ValueCallback<Uri[]> mFileChooserCallback;
    /**
     * When non-null, the file chooser result is parsed by this object, and when null by the static
     * parser. It is replaced on each openFileChooser call.
     */
    private com.garmetro.garvilix.hybrid.module.filechooser.FileChooserParams mFileChooserParams;

    /**
     * 自定义titleBar
     */
    private CommonTitleBar mTitleBar;
    private TextView mShareBtn;

    /**
     * Created in onCreate before onViewCreated runs, because onViewCreated calls beginLoadUrl on
     * it.
     */
    private FusionTimeRecorder mFusionTimeRecorder;
    private PageTimeRecorder mPageTimeRecorder;

    /**
     * Filled by ARouter injection; when true, onPause pauses the page's first video element.
     */
    @Autowired
    public boolean isVideoPage;

    /**
     * Shared by the title bar's back arrow. Unlike the system back key, this path first checks for
     * a page-configured confirmation dialog.
     */
    private final View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shouldInterceptBackPress()) {
                return;
            }
            onGoBack();
        }
    };

    private final View.OnClickListener mRightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mHybridModel == null) {
                return;
            }
        }
    };

    /**
     * Listens on the local broadcast registered in onCreate and unregistered in onDestroy, and
     * marks the result as OK when a reload action arrives.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }

            if ("ACTION_WEB_VIEW_RELOAD".equals(intent.getAction())) {
                mSetResultOk = true;
            }
        }
    };

    /**
     * Error 页相关的字段
     */
    private boolean mErrorDialogShowing = false;
    /**
     * Set when the page fails to load and cleared on the next page start. While set, canGoBack
     * allows leaving even if the model forbids going back.
     */
    private boolean mErrorOccurred = false;

    /**
     * 是否拦截返回键，如果设置为 true, 那么点击返回键会交给 OnBackPressListener 处理
     */
    private boolean mInterceptBackPress = false;
    /**
     * The confirmation dialog config supplied by the page through confirmGoBack. It is cleared in
     * onCreate, in onNewIntent and after the user confirms.
     */
    private BackPressData mBackPressData;
    /**
     * Only called while mInterceptBackPress is true; setOnBackPressListener keeps the two in step.
     */
    private HybridContainer.OnBackPressListener mBackPressListener;

    /**
     * Read by both finish overloads to decide whether RESULT_OK is set.
     */
    private boolean mSetResultOk = true;

    /**
     * Error 页面，重新加载的 URL
     */
    private String mReloadUrl = null;

    /**
     * Maps a generated request code to the module that registered it, so activity results can be
     * handed back. Registering the same code again replaces the earlier module.
     */
    private HashMap<Integer, AbstractHybridModule> mActivityRCMap = new HashMap<>();
    /**
     * Does the same for permission requests, kept apart because onRequestPermissionsResult
     * consults only this map.
     */
    private HashMap<Integer, AbstractHybridModule> mPermissionRcMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Injection must come before the null check, since mHybridModel and isVideoPage are filled
        // only here. A missing model ends the activity through the overridden finish.
        ARouter.getInstance().inject(this);

        if (mHybridModel == null) {
            finish();
            return;
        }

        // Uses the fade transition only for bare pages that have neither a title bar nor a go-back
        // action.
        if (!mHybridModel.hasTitleBar() && !mHybridModel.hasGoBack()) {
            overridePendingTransition(R.anim.driver_sdk_alpha_goout, R.anim.driver_sdk_alpha_incomming);
        }
        mFusionTimeRecorder = new FusionTimeRecorder(mHybridModel.getUrl(),
                FusionEngine.getBusinessAgent().shouldIntercept(this, mHybridModel.getUrl()));
        mFusionTimeRecorder.activityStarted();
        mPageTimeRecorder = new PageTimeRecorder();

        setContentView(R.layout.driver_sdk_activity_fusion);
        mBackPressData = null;

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WEB_VIEW_RELOAD");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);

        // Runs view setup against the content root once the layout exists. Moving this before
        // setContentView would leave no WebView or title bar to find.
        onViewCreated(findViewById(android.R.id.content), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // require returns null until the WebView exists or when the page exports no such module,
        // so the null check is needed.
        RunningStateModule module = require(RunningStateModule.class);
        if (module != null) {
            module.onRunningInForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RunningStateModule module = require(RunningStateModule.class);
        if (module != null) {
            module.onRunningInBackground();
        }
        if (isVideoPage) {
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, then tears the WebView down. The view
        // loads a blank page, stops, drops its pending handler messages and leaves its parent
        // before onDestory releases it.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        FusionWebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();
            ViewGroup par = (ViewGroup) webView.getParent();
            if (par != null) {
                par.removeView(webView);
            }
            webView.setWebChromeClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.onDestory();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView != null) {
            mWebView.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Module-registered codes are translated back to the code the module first asked for.
        // Processing continues afterwards, so a registered code equal to 1 or 150 would also hit
        // the switch below.
        AbstractHybridModule handleModule = mActivityRCMap.get(requestCode);
        if (handleModule != null) {
            int originRequestCode = RequestCodeGenerator.getOriginCode(handleModule, requestCode);
            handleModule.handleActivityResult(originRequestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getWebView().reload();
                    break;
                // 150 is the code used by openFileChooser. The callback is nulled after delivery
                // so each pick answers the page exactly once.
                case 150:
                    if (mFileChooserCallback != null) {
                        // 判断是否有自定义数据集合
                        Uri[] uris = null;
                        if (mFileChooserParams == null) {
                            uris = com.garmetro.garvilix.hybrid.module.filechooser.FileChooserParams.parseResult(
                                    resultCode, data);
                        } else {
                            uris = mFileChooserParams.getResult(resultCode, data);
                        }
                        mFileChooserCallback.onReceiveValue(uris);
                        mFileChooserCallback = null;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                // A cancelled or failed pick still delivers null, so the page's pending file
                // request is finished and not left waiting.
                case 150:
                    if (mFileChooserCallback != null) {
                        mFileChooserCallback.onReceiveValue(null);
                        mFileChooserCallback = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // A registered permission code is consumed here and skips super. Unregistered codes go to
        // FragmentActivity, which delivers them to its fragments.
        AbstractHybridModule handleModule = mPermissionRcMap.get(requestCode);
        if (handleModule != null) {
            int originCode = RequestCodeGenerator.getOriginCode(handleModule, requestCode);
            handleModule.handleRequestPermissionsResult(originCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent replaces getIntent only for model URLs containing "dRecommend". Every
        // other page keeps its original intent.
        if (mHybridModel != null && !TextUtils.isEmpty(mHybridModel.getUrl())
                && mHybridModel.getUrl().contains("dRecommend")) {
            setIntent(intent);
        }

        /**
         * 清空返回按钮数据
         */
        mBackPressData = null;

    }

    @Override
    public HybridModel getHybridModel() {
        return mHybridModel;
    }

    @Override
    public FusionWebView getWebView() {
        return mWebView;
    }

    /**
     * 提供给 {@link BaseHybridModule} 获取 export modules 的对象
     *
     * @param as export modules 的接口
     * @return
     */
    @Override
    public final Object getExportModuleInstance(Class as) {
        // Stays null until onViewCreated has found a FusionWebView, so callers must expect null
        // during early setup.
        final FusionWebView webView = getWebView();
        if (null != webView) {
            return webView.getExportModuleInstance(as);
        }
        return null;
    }

    /**
     * 处理页面发来的 UI 更新动作
     *
     * @param action
     * @param args
     */
    @Override
    public void updateUI(String action, Object... args) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Title-bar name example: args ("Orders", "page.refresh") sets the title to "Orders" and
        // then runs "javascript:page.refresh();". An empty title stops before the function is
        // called.
        switch (action) {
            case "com.garmetro.garvilix.base.hybrid.intent.action.SET_TITLE_BAR_RIGHT":
                CommonTitleBar titleBar = getTitleBar();
                if (titleBar == null || args == null || args.length <= 0) {
                    break;
                }
                String cn = String.valueOf(args[0]);
                String cfg = (args.length < 2) ? null : String.valueOf(args[1]);
                break;
            case "com.garmetro.garvilix.base.hybrid.intent.action.ACTION_SET_TITLE_BAR_NAME":
                titleBar = getTitleBar();
                if (titleBar == null || args == null || args.length <= 0) {
                    break;
                }
                String title = String.valueOf(args[0]);
                if (TextUtils.isEmpty(title)) {
                    break;
                }
                titleBar.setTitle(title);
                String funcName = (args.length < 2) ? null : String.valueOf(args[1]);
                if (!TextUtils.isEmpty(funcName) && JS_FUNCTION_NAME.matcher(funcName).matches()) {
                    FusionWebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:" + funcName + "();");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Empty titles are ignored, so a page with no title keeps the one taken from the model.
        if (getTitleBar() != null && !TextUtils.isEmpty(title)) {
            getTitleBar().setTitle(title);
        }

    }

    @Override
    public void onPageStart(String url) {
        // Interception and error state belong to one page, so both reset when a new page starts. A
        // listener set by the previous page therefore stops capturing back presses.
        mInterceptBackPress = false;
        mErrorOccurred = false;
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // The title bar is updated for every navigation before routing. Returning false lets the
        // WebView load the URL itself when no provider is routed.
        showOrHideTitleBar(url);
        HybridProvider hybridProvider = (HybridProvider) ARouter.getInstance().build("/fusion/hybridProvider").navigation();
        if (hybridProvider != null) {
            return hybridProvider.shouldOverrideUrlLoading(url);
        }
        return false;
    }

    /**
     * Acts only on URLs starting with "http", which covers https too. A query of _navbarHidden=1
     * hides the bar, any other value or no parameter shows it, and non-http schemes leave it as it
     * is.
     */
    private void showOrHideTitleBar(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            if ("1".equals(uri.getQueryParameter("_navbarHidden"))) {
                // 隐藏 titleBar
                mTitleBar.setVisibility(View.GONE);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceiveError(String url, int errorCode, String description) {
        // Records the failed URL for the retry button and sets mErrorOccurred, which lets
        // canGoBack allow leaving the error state.
        mErrorOccurred = true;
        mReloadUrl = url;
        findViewById(R.id.error).setVisibility(View.VISIBLE);
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.error).setVisibility(View.GONE);
                // Retries the failed URL, or the model URL when none was reported.
                mWebView.loadUrl(TextUtils.isEmpty(mReloadUrl) ? mHybridModel.getUrl() : mReloadUrl);
            }
        });
    }

    @Override
    public void dispose() {
        finish();
    }

    @Override
    public FileChooser getFileChooser() {
        return new FileChooser(getWebView(), this);
    }

    @Override
    public final CommonTitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void confirmGoBack(JSONObject object) {
        // Only stores the config. The dialog appears on a later title-bar back tap through
        // shouldInterceptBackPress.
        mBackPressData = new BackPressData(object);
    }

    @Override
    public void setOnBackPressListener(HybridContainer.OnBackPressListener listener) {
        // A null listener turns interception off, and a non-null one turns it on until the next
        // page start.
        mBackPressListener = listener;
        mInterceptBackPress = listener != null;
    }

    @Override
    public void setResultOk() {
        mSetResultOk = true;
    }

    @Override
    public PageTimeRecorder getPageTimeRecorder() {
        return mPageTimeRecorder;
    }

    @Override
    public FusionTimeRecorder getFusionTimeRecorder() {
        return mFusionTimeRecorder;
    }

    @Override
    public void onRequestSetTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public final FragmentActivity getActivity() {
        return this;
    }

    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return this;
    }

    @Override
    public void registerRequestCode(int requestCode, AbstractHybridModule module, boolean permission) {
        if (permission) {
            mPermissionRcMap.put(requestCode, module);
        } else {
            mActivityRCMap.put(requestCode, module);
        }
    }

    @Override
    public void openFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            com.garmetro.garvilix.hybrid.module.filechooser.FileChooserParams fileChooserParams) {
        // Stores the callback and params, replacing any earlier pending ones, and launches with
        // code 150, which onActivityResult matches.
        mFileChooserCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;
        startActivityForResult(fileChooserParams.createIntent(), 150);
    }

    @Override
    public void onBackPressed() {
        onGoBack();
    }

    /**
     * The steps run in this order: a blocked back press is swallowed, an intercepting listener
     * takes the press, a model target intent is launched, WebView history is stepped back, and
     * otherwise the activity finishes. It returns true in every case.
     */
    protected boolean onGoBack() {
        if (!canGoBack()) {
            return true;
        }
        if (mInterceptBackPress) {
            if (mBackPressListener != null) {
                mBackPressListener.onBackPressed();
            }
            return true;
        }
        WebView webView = getWebView();
        Intent nextIntent = null;
        if (mHybridModel != null) {
            // A target intent wins over WebView history, so such a page leaves straight to that
            // screen instead of going back within the page.
            nextIntent = mHybridModel.getTarget();
        }
        if (nextIntent != null) {
            // 优先使用 intent 定向到 target
            startActivity(nextIntent);
            finish();
        } else if (webView != null && safeCanGoBack()) {
            webView.goBackOrForward(getSafeBackStep());
        } else {
            finish();
        }
        return true;
    }

    private boolean safeCanGoBack() {
        return getSafeBackStep() != null;
    }

    /**
     * Returns a negative step for goBackOrForward, or null. For a history of size 3, the loop
     * starts at index 2 and returns 2 - 3 = -1. A history of size 1 never returns inside the loop
     * and gives null.
     */
    private Integer getSafeBackStep() {
        WebView webView = getWebView();
        if (webView == null) {
            return null;
        }
        if (getWebView().canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            for (int i = list.getSize() - 1; i >= 0; i--) {
                String url = list.getItemAtIndex(i).getUrl();
                if (i != 0) {
                    int step = i - list.getSize();
                    return step < 0 ? step : null;
                }
            }
        }
        return null;
    }

    private boolean canGoBack() {
        // Blocks going back only when the model forbids it, the network is up and no load error
        // happened. An open error dialog also blocks it.
        if (mErrorDialogShowing) {
            return false;
        }
        return (mHybridModel == null || mHybridModel.hasGoBack())
                || !NetworkUtil.isNetworkConnected(this)
                || mErrorOccurred;
    }

    protected void onViewCreated(View entryView, Bundle savedInstanceState) {
        // Searches the whole view tree for the FusionWebView by type instead of by id.
        ViewTree tree = new ViewTree(entryView.getRootView());
        final HybridModel model = mHybridModel;

        mTitleBar = (CommonTitleBar) findViewById(R.id.cf_titleBar);

        // The arrow goes through the back logic, while the close button finishes right away and
        // bypasses both the dialog and page interception.
        mTitleBar.addLeftImageButton(R.drawable.left_arrow, R.id.titlebar_item_left_btn_1)
                .setOnClickListener(mLeftListener);
        mTitleBar.addLeftImageButton(R.drawable.close, R.id.titlebar_item_left_btn_2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        if (model != null && model.hasTitleBar() && !TextUtils.isEmpty(model.getTitle())) {
            onReceivedTitle(model.getTitle());
        }

        mWebView = tree.findViewByType(FusionWebView.class);
        if (mWebView != null) {
            WebSettings settings = mWebView.getSettings();
            String originalUserAgent = settings.getUserAgentString();
            // Each page is fetched without the HTTP cache. Mixed content uses compatibility mode,
            // which exists only from Lollipop on.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            OmegaSDK.addJsOmegaSDK(mWebView);

            // The Omega client is set inside CFWebViewClient, so callbacks reach this activity
            // through CFWebViewClient rather than directly.
            CFWebViewClient webViewClient = new CFWebViewClient(this);
            webViewClient.setWebviewClient(new OmegaWebViewClient());
            mWebView.setWebViewClient(webViewClient);
            mWebView.setWebChromeClient(new CFWebChromeClient(this));

            if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                // Load timing begins just before loadUrl so the recorder measures the first load.
                // The title bar is then set from the initial URL, because shouldOverrideUrlLoading
                // is not called for it.
                mFusionTimeRecorder.beginLoadUrl();
                mWebView.loadUrl(model.getUrl());
                showOrHideTitleBar(model.getUrl());
            }
        }
    }

    protected final <T extends BaseHybridModule> T require(Class<T> requireModule) {
        // An unchecked cast of the export lookup. It returns null when no WebView exists or the
        // page exports no such module.
        return (T) getExportModuleInstance(requireModule);
    }

    public void pauseVideo() {
        if (mWebView != null) {
            // Pauses only the first video element in the document.
            mWebView.loadUrl("javascript:document.getElementsByTagName('video')[0].pause()");
        }
    }

    /***
     * 点击回退按钮时拦截，弹出一个dialog
     *
     * @return
     */
    private boolean shouldInterceptBackPress() {
        final BackPressData data = mBackPressData;
        // A dialog is shown only when the page asked for one (reset == 1) and the current URL
        // contains the stored URL fragment. An empty fragment never matches.
        if (data != null && data.mShowDialog) {
            String url = mWebView.getUrl();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data.mUrl) && url.contains(data.mUrl)) {
                new AlertDialog.Builder(HybridActivity.this)
                        .setMessage(data.mContent)
                        .setPositiveButton("\u786e\u5b9a",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The data is cleared only after the user confirms.
                                        // Cancelling keeps it, so the next tap shows the dialog
                                        // again.
                                        onGoBack();
                                        mBackPressData = null;
                                    }
                                })
                        .setNegativeButton("\u53d6\u6d88",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .create()
                        .show();
                // Returning true stops the left-arrow listener from also going back.
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // RESULT_OK is set before super.finish, since the result must be in place before the
        // activity ends.
        if (mSetResultOk) {
            setResult(RESULT_OK);
        }
        if (onResultCallback != null) {
            // Runs on every plain finish, including the early one when no model was injected.
            onResultCallback.onResultOK(null);
        }
        super.finish();
    }

    @Override
    public void finish(Intent intent) {
        // Like finish() but attaches the given intent as result data. It does not notify
        // onResultCallback.
        if (mSetResultOk) {
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * An immutable snapshot of the page's confirmGoBack JSON. Missing keys read as "" from
     * optString and as 0 from optInt.
     */
    private static final class BackPressData {

        private final boolean mShowDialog;
        private final String mUrl;
        private final String mPositiveButton;
        private final String mNegativeButton;
        private final String mContent;

        public BackPressData(JSONObject object) {
            // Only a "reset" value of exactly 1 turns the dialog on.
            mShowDialog = object.optInt("reset", 0) == 1;
            mUrl = object.optString("url");
            mPositiveButton = object.optString("okButtonContent");
            mNegativeButton = object.optString("cancelButtonContent");
            mContent = object.optString("content");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards onStop to the WebView, matching the onStart forwarding above.
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

}
