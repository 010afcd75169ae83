/*
 * Hosts a hybrid web page that shows either a URL or inline HTML taken from the launching intent.
 * When the "proxy_class" extra names a registered AbsPlatformWebPageProxy, the page passes its
 * lifecycle events, activity results and saved state to that proxy and exposes the proxy's JS
 * functions on the bridge. onCreate finds the proxy before anything else, so initWebModel can
 * store a WEB_MODEL extra before initData reads the intent. URLs containing the intercept fragment
 * are caught both as loaded resources and as navigations. For the auth source channel, a caught
 * URL reports completion code 0 to the task callback, and cancelled or OK finishes report code 2.
 */
package com.didi.payment.creditcard.china.view.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PayWebWithLocalDataActivity extends PayFusionWebActivity implements IPlatformWebPageProxy {
    public static final String EXTRA_INTERCEPT_URL = "intercept_url";
    public static final String EXTRA_SOURCE_CHANNEL = "source_channel";
    public static final String EXTRA_HTML_DATA = "html_data";
    public static final String EXTRA_TITLE_VISIBLE = "title_visible";
    public static final String EXTRA_SCALE_UP = "is_use_wide_view_port";
    private static final String MODULE = "PayWebWithLocalDataActivity";

    /**
     * Substring tested against every loaded resource and navigated URL; null or empty turns
     * interception off.
     */
    protected String mInterceptUrl;
    protected String mSourceChannel;
    /**
     * Inline HTML from the intent; cleared after its first load, so later loadUrl calls fall back
     * to the model URL.
     */
    protected String mInitialHtml;
    protected boolean mTitleVisible = true;
    protected boolean mUseWideViewPort = true;

    /**
     * Created once in loadUrl; once it is non-null the hooks count as installed, so repeated loads
     * add no second override loader.
     */
    private WebViewClient mFusionWebViewInnerClient;
    /**
     * Stays null when no registered component's class name equals the "proxy_class" extra, and
     * then every forwarding method does nothing.
     */
    private AbsPlatformWebPageProxy mWebPageProxy;

    /**
     * The page itself exposes no functions here; the proxy's functions are registered separately
     * in onCreate.
     */
    @Override
    public HashMap<String, JsExeCallBack> getJsFunctions() {
        return new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The proxy must be resolved first, because initWebModel and onAttach do nothing without
        // it.
        initComponents();
        initWebModel();
        onAttach(this);
        super.onCreate(savedInstanceState);
        if (mWebPageProxy != null) {
            // Each proxy function is wrapped under its own key; if the bridge is null, that key is
            // skipped without any error.
            HashMap<String, JsExeCallBack> jsExeCallBackHashMap = mWebPageProxy.getJsFunctions();
            if (jsExeCallBackHashMap != null) {
                for (String key : jsExeCallBackHashMap.keySet()) {
                    JsExeCallBack value = jsExeCallBackHashMap.get(key);
                    if (getFusionBridge() != null) {
                        getFusionBridge().addFunction(key, new ProxyFunction(key, value));
                    }
                }
            }
        }
        // Applies the title and viewport flags that initData read from the intent; both default to
        // true.
        mWebTitleBar.setTitleVisible(mTitleVisible);
        mWebView.getSettings().setUseWideViewPort(mUseWideViewPort);
    }

    /**
     * Adapts a proxy callback to the bridge; execute returns null in every case, so the JS caller
     * gets no result object.
     */
    class ProxyFunction extends FusionBridgeModule.Function {
        private JsExeCallBack jsExeCallBack;
        private String key;

        public ProxyFunction(String key, JsExeCallBack jsExeCallBack) {
            this.key = key;
            this.jsExeCallBack = jsExeCallBack;
        }

        @Override
        public JSONObject execute(JSONObject args) {
            if (jsExeCallBack != null) {
                jsExeCallBack.callback(key, args);
            }
            return null;
        }
    }

    /**
     * Returns true whenever the URL contains the fragment, e.g. fragment "pay/done" matches
     * ".../pay/done?x=1". Only the auth channel also reports code 0, releases the task and
     * finishes; other channels just block the navigation and stay on the page.
     */
    private boolean interceptUrlProcess(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mInterceptUrl) && url.contains(mInterceptUrl)) {
            if (TextUtils.equals(mSourceChannel, "DidiCreditCardAuth")) {
                DidiCreditCardTask.CallBack callBack = DidiCreditCardTask.getCallback();
                if (callBack != null) {
                    callBack.onComplete(0, null, null);
                }
                DidiCreditCardTask.release();
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finishWithResultCodeCanceled();
            return false;
        }
        WebModel model = null;
        if (intent.hasExtra("WEB_MODEL")) {
            model = (WebModel)intent.getSerializableExtra("WEB_MODEL");
        } else if (intent.hasExtra("URL")) {
            model = new WebModel();
            model.url = intent.getStringExtra("URL");
            if (intent.hasExtra("TITLE")) {
                model.title = intent.getStringExtra("TITLE");
            }
        } else if (intent.hasExtra("TITLE")) {
            model = new WebModel();
            model.title = intent.getStringExtra("TITLE");
        }
        mInitialHtml = intent.getStringExtra(EXTRA_HTML_DATA);
        mInterceptUrl = intent.getStringExtra(EXTRA_INTERCEPT_URL);
        mSourceChannel = intent.getStringExtra(EXTRA_SOURCE_CHANNEL);
        mTitleVisible = intent.getBooleanExtra(EXTRA_TITLE_VISIBLE, true);
        mUseWideViewPort = intent.getBooleanExtra(EXTRA_SCALE_UP, true);
        // The page needs either a model URL or inline HTML; with neither it finishes as cancelled
        // and returns false.
        if ((model == null || TextUtils.isEmpty(model.url)) && TextUtils.isEmpty(mInitialHtml)) {
            finishWithResultCodeCanceled();
            return false;
        }
        setWebViewModel(model);
        return true;
    }

    /**
     * Runs only when a proxy exists: builds a model from the lowercase "url" and "title" extras
     * and stores it as WEB_MODEL, which initData prefers over the other extras.
     */
    private void initWebModel() {
        Intent intent = getIntent();
        if (mWebPageProxy != null) {
            WebModel model = new WebModel();
            try {
                model.url = intent.getStringExtra("url");
                model.title = intent.getStringExtra("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                intent.putExtra("WEB_MODEL", model);
            }
        }
    }

    /**
     * Picks the first registered component whose class name equals the "proxy_class" extra. A
     * missing extra never matches, because the class name is never null.
     */
    private void initComponents() {
        if (mWebPageProxy == null) {
            Iterator<AbsPlatformWebPageProxy> iterator = getPlatformWebPageProxyIterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    AbsPlatformWebPageProxy item = iterator.next();
                    String proxyClass = null;
                    try {
                        proxyClass = getIntent().getStringExtra("proxy_class");
                    } catch (Exception e) {
                        PayLogUtils.e(
                                "DidiCreditCard",
                                MODULE,
                                "get proxyClass error.", e);
                    }
                    if (TextUtils.equals(proxyClass, item.getClass().getName())) {
                        mWebPageProxy = item;
                        break;
                    }
                }
            }
        }
    }

    private Iterator<AbsPlatformWebPageProxy> getPlatformWebPageProxyIterator() {
        return ServiceProviderManager.getInstance().getComponentIterator(AbsPlatformWebPageProxy.class);
    }

    @Override
    public void onAttach(Activity activity) {
        if (mWebPageProxy != null) {
            mWebPageProxy.onAttach(activity);
        }
    }

    /**
     * Each lifecycle hook below calls the superclass first and then the proxy, if one exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mWebPageProxy != null) {
            mWebPageProxy.onStart();
        }
    }

    @Override
    public void onReStart() {
        super.onRestart();
        if (mWebPageProxy != null) {
            mWebPageProxy.onReStart();
        }
    }

    @Override
    public void loadUrl() {
        if (mFusionWebViewInnerClient == null) {
            FusionWebViewClient fusionWebViewClient = getFusionWebViewClient();
            if (fusionWebViewClient != null) {
                mFusionWebViewInnerClient = new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        interceptUrlProcess(url);
                    }
                };
                fusionWebViewClient.setWebviewClient(mFusionWebViewInnerClient);
            }
            addOverrideUrlLoader(new OverrideUrlLoader() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return interceptUrlProcess(url);
                }
            });
        }
        if (!TextUtils.isEmpty(mInitialHtml)) {
            // A null base URL means relative links in the inline HTML have no origin to resolve
            // against.
            mWebView.loadDataWithBaseURL(null, mInitialHtml, "text/html", "utf-8", null);
            mInitialHtml = null;
        } else {
            super.loadUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebPageProxy != null) {
            mWebPageProxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebPageProxy != null) {
            mWebPageProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebPageProxy != null) {
            mWebPageProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebPageProxy != null) {
            mWebPageProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebPageProxy != null) {
            mWebPageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebPageProxy != null) {
            mWebPageProxy.onDestroy();
        }
    }

    @Override
    public void onFinish() {
        super.finish();
        if (mWebPageProxy != null) {
            mWebPageProxy.onFinish();
        }
    }

    @Override
    protected void finishWithResultCodeOK() {
        cancelCallBack();
        super.finishWithResultCodeOK();
    }

    @Override
    public void finishWithResultCodeCanceled() {
        cancelCallBack();
        super.finishWithResultCodeCanceled();
    }

    /**
     * Applies only to the auth channel: reports code 2, then releases the task so no later path
     * can call it again.
     */
    protected void cancelCallBack() {
        if (TextUtils.equals(mSourceChannel, "DidiCreditCardAuth")) {
            DidiCreditCardTask.CallBack callBack = DidiCreditCardTask.getCallback();
            if (callBack != null) {
                callBack.onComplete(2, null, null);
            }
            DidiCreditCardTask.release();
        }
    }
}
