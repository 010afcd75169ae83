/*
 * Hosts map H5 pages in a hybrid FusionWebView that must be built with an Activity context. init
 * installs a page client and a chrome client, registers the MapWebModule bridge class and sets
 * debugging and safe-browsing options. The page client tracks load state in two volatile flags,
 * tags bridge calls with the WebView hash, and passes page events to listeners held in a
 * copy-on-write set. Touch and scroll overrides send scroll events to the same listeners. Loads of
 * real URLs bump a counter shared by all instances, and a render-process crash finishes the host
 * Activity and shows a warning toast.
 */
package com.didi.sdk.map.web.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.didi.sdk.map.web.utils.MapWebApollo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图业务WebView组件，提供监听地图业务监听，JS-SDK
 */
public class MapWebView extends FusionWebView {

    private static final String TAG = "MapWebView";

    /**
     * Static, so it is shared by every MapWebView in the process: getLoadSeq counts loads made
     * through any instance, not just this one.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(0);

    private static String sUA;

    /**
     * Copy-on-write set: each notify method iterates a snapshot, so a listener may add or remove
     * listeners during a callback without breaking the loop, and adding the same listener twice
     * keeps a single entry.
     */
    private Set<IWebViewEventListener> mEventListeners = new CopyOnWriteArraySet<>();

    /**
     * Direction of the finger in the current gesture. It is written by onTouchEvent and read by
     * onOverScrolled.
     */
    private ScrollOrientation mScrollOrientation = ScrollOrientation.NONE;
    /**
     * -1 means no touch-down has been seen since the last up or cancel.
     */
    private int mLastTouchY = -1;
    /**
     * Written from client callbacks and read through isLoading and isLoadFail, hence volatile.
     */
    private volatile boolean mLoading = false;
    /**
     * Reset at each page start and set only by the four-argument onReceivedError, so it reports on
     * the latest load only.
     */
    private volatile boolean mLoadFail = false;

    /**
     * WebView页面事件监听
     */
    public interface IWebViewEventListener {
        /**
         * Every callback has an empty default, so a listener overrides only the events it needs.
         */
        default void onPageStarted(String url) {}
        default void onPageFinished(String url) {}
        default void onProgressChanged(int newProgress) {}
        default void onReceivedError(String url, int errorCode, String description) {}
        default void onPageScrollChanged(int l, int t, boolean clampedX, boolean clampedY){}
    }

    /**
     * 扩展WebChrome，注入UA
     */
    private static class WebChromeClientEx extends FusionWebChromeClient {

        public WebChromeClientEx(FusionWebView webView) {
            super(webView);

            // 追加地图相关公参UA
            webView = webView.getWebView();
            // The parameter now holds the inner WebView. The UA suffix is appended only when the
            // UA lacks the didigsui marker, so building a second client on the same view does not
            // append it twice.
            if (webView != null) {
                final WebSettings settings = webView.getSettings();
                final String tmpUA = settings.getUserAgentString();
                if (!tmpUA.contains("didigsui")) {
                    settings.setUserAgentString(tmpUA + getUA(webView.getContext()));
                }
            }
        }
    }

    /**
     * 本地拓展WebViewClient
     */
    private class WebViewClientEx extends FusionWebViewClient {

        WebViewClientEx(HybridableContainer hybridableContainer) {
            super(hybridableContainer);
            setWebviewClient(new OmegaWebViewClient());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Bridge URLs are rewritten by injectFusionBridge before Fusion handles them; any
            // other URL passes through unchanged.
            return super.shouldOverrideUrlLoading(webView, injectFusionBridge(webView, url));
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // A new load clears an earlier failure, so isLoadFail never carries over from a
            // previous page.
            mLoading = true;
            mLoadFail = false;

            notifyPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // mLoadFail is not touched here, so a failure set earlier in the same load still holds
            // after this callback.
            mLoading = false;

            notifyPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            mLoading = false;
            mLoadFail = true;
            // Listeners hear about the error only after both flags are updated, so they can read
            // isLoading and isLoadFail from the callback.
            notifyReceivedError(failingUrl, errorCode, description);

        }

        /**
         * Only delegates. This overload, like the HTTP and SSL error overrides below, neither
         * changes the load flags nor notifies listeners.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        /**
         * For an Activity context, finishing the Activity is posted to the main thread and checked
         * against isFinishing there, so repeated crashes finish it once. A warning toast and an
         * error track follow 500 ms later.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Context context = MapWebView.this.getContext();
            // The same value for every instance: the delayed warning is cleared and re-posted
            // under this token, so crashes close together in any MapWebView share one token.
            final int token = WebViewClientEx.class.hashCode();
            MapWebLog.e(TAG, "onRenderProcessGone context=" + context);
            if (context instanceof Activity) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing()) {
                            MapWebLog.e(TAG, "onRenderProcessGone finish activity=" + activity);
                            activity.finish();
                        }
                    }
                });
                MainHandler.removeCallbacks(token);
                MainHandler.postDelayed(token, new Runnable() {
                    @Override
                    public void run() {
                        SelfDrivingProvider.getToastProvider().showShortWarningToast(context.getString(R.string.mapweb_kernel_error));
                        MapWebTrack.trackError("render");
                    }
                }, 500L);
                // Returning true tells the platform the crash was handled, so the app process is
                // not killed. Contexts that are not an Activity get the default handling from
                // super.
                return true;
            }
            return super.onRenderProcessGone(view, detail);
        }

        /**
         * 注入Fusion引擎必要前置字段
         */
        private String injectFusionBridge(WebView webView, String backUrl) {
            String url = backUrl;
            if (backUrl.startsWith("fusion://invokeNative")) {
                try {
                    // 向第一个参数注入当前WebView hashcode
                    final String argument = url.replaceAll("^(fusion://invokeNative\\?.*&arguments=)(.*?)(&.*)$", "$2");
                    final JSONArray jsonArgs = new JSONArray(HttpUtil.urlDecode(argument));
                    final JSONObject json = jsonArgs.optJSONObject(0);
                    if (json != null) {
                        json.put("inject_webview_hashcode", webView.hashCode());
                    }
                    // 参数压回URL中，后续使用
                    url = url.replaceAll("^(fusion://invokeNative\\?.*&arguments=)(.*?)(&.*)$",
                            "$1" + HttpUtil.urlEncode(jsonArgs.toString()) + "$3");
                } catch (Exception e) {
                    // Any failure, including an unmatched URL or a first element that is not an
                    // object being skipped, leaves the URL as received.
                    MapWebLog.e(TAG, "injectFusionBridge fail e=" + e.getMessage());
                }
            } else if (backUrl.startsWith("fusion://callbackNative")) {
                // 回调H5的情况暂不处理
            }
            return url;
        }
    }

    /**
     * 构造地图WebView
     */
    public MapWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造地图WebView
     */
    public MapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造地图WebView
     */
    public MapWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        MapWebLog.i(TAG, "init hashcode=" + this.hashCode());

        // Checked before any client is set, so a wrong context fails fast. onRenderProcessGone
        // relies on the context being an Activity so it can finish it.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("BaseWebView only support Activity context");
        }

        setWebViewClient(new WebViewClientEx(this));
        setWebChromeClient(new WebChromeClientEx(this));
        setVerticalScrollBarEnabled(true); //启用垂直滚动条
        setNeedShowProgressBar(false);

        //Fusion引擎注册
        FusionEngine.export("MapWebModule", BaseMapWebModule.class);
        
        // Chrome内核远程调试开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MapWebApollo.isWebContentDebuggingEnabled()) {
            // Enables debugging for every WebView in the process when the remote switch allows it;
            // nothing here turns it back off.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing is switched off for this view on API 26 and above only.
            getSettings().setSafeBrowsingEnabled(false);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // 手指向下拉动页面，回弹在顶部 scrollY == 0，当前滚动到边缘回弹 clampedY == true
        if (scrollY == 0 && clampedY && mScrollOrientation == ScrollOrientation.DOWN) {
            // Fires only when a downward drag is clamped at the top edge. It reports clampedY true
            // so listeners can tell this over-scroll from a normal scroll, which onScrollChanged
            // always reports with both flags false.
            notifyPageScrollChanged(getScrollX(), getScrollY(), false, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen y grows downward. DOWN at y=300 then MOVE to 320 gives DOWN (page dragged down),
        // and MOVE to 280 gives UP. An unchanged y keeps the previous direction.
        final int currentY = (int) event.getY();
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                mScrollOrientation = ScrollOrientation.NONE;
                mLastTouchY = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                mScrollOrientation = ScrollOrientation.NONE;
                mLastTouchY = currentY;
                break;
            case MotionEvent.ACTION_CANCEL:
                mScrollOrientation = ScrollOrientation.NONE;
                mLastTouchY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentY != mLastTouchY) {
                    mScrollOrientation = currentY < mLastTouchY ? ScrollOrientation.UP : ScrollOrientation.DOWN;
                    mLastTouchY = currentY;
                }
                break;
        }

        // Direction is only recorded: every event still goes to the WebView, and its result is
        // returned as is.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called for every scroll offset change, including programmatic ones.
        notifyPageScrollChanged(l, t, false, false);
    }

    /**
     * 添加WebView事件监听
     * @param listener
     */
    public void addWebViewEventListener(IWebViewEventListener listener) {
        if(listener!=null) {
            mEventListeners.add(listener);
        }
    }

    /**
     * 移除WebView事件监听
     * @param listener
     */
    public void removeWebViewEventListener(IWebViewEventListener listener) {
        if(listener != null) {
            mEventListeners.remove(listener);
        }
    }

    /**
     * H5引擎通用interface暴露
     */
    public BaseMapWebModule getFusionBridge() {
        return getExportModuleInstance(BaseMapWebModule.class);
    }

    @Override
    public void loadUrl(String url) {
        // Null and javascript: URLs don't count as loads. Any other URL bumps the shared sequence
        // before loading, so a caller can compare getLoadSeq before and after to spot a newer
        // load.
        if (!(url == null || url.startsWith("javascript:"))) {
            SEQ.incrementAndGet();
        }

        super.loadUrl(url);
    }

    public int getLoadSeq() {
        return SEQ.get();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadFail() {
        return mLoadFail;
    }

    /**
     * Iterates the snapshot in set order; a listener that throws stops delivery to the listeners
     * after it.
     */
    private void notifyPageStarted(String url) {
        Iterator<IWebViewEventListener> iterator = mEventListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onPageStarted(url);
        }
    }

    private void notifyPageFinished(String url) {
        Iterator<IWebViewEventListener> iterator = mEventListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onPageFinished(url);
        }
    }

    private void notifyProgressChanged(int newProgress) {
        Iterator<IWebViewEventListener> iterator = mEventListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onProgressChanged(newProgress);
        }
    }

    private void notifyReceivedError(String url, int errorCode, String description) {
        Iterator<IWebViewEventListener> iterator = mEventListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onReceivedError(url, errorCode, description);
        }
    }

    private void notifyPageScrollChanged(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Iterator<IWebViewEventListener> iterator = mEventListeners.iterator();
        while (iterator.hasNext()){
            iterator.next().onPageScrollChanged(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * 获取业务WebView基础公参UA
     */
    public static String getUA(Context context) {
        // Builds _didigsui_<widthPx>_<heightPx>_<model-device>_<sdk>_<release>_6.0.20_494, with
        // fields joined by underscores; e.g. a 1080x2340 screen starts _didigsui_1080_2340_.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final StringBuilder sb = new StringBuilder();
        sb.append("_didigsui_").append(dm.widthPixels);
        sb.append("_").append(dm.heightPixels);
        // Spaces and underscores in model and device become hyphens, so underscores stay field
        // separators only; model "A B_C" with device "d" becomes "A-B-C-d".
        sb.append("_").append((WsgSecInfo.model(context) + "-" + Build.DEVICE).replace(' ', '-').replace('_', '-'));
        sb.append("_").append(Build.VERSION.SDK);
        sb.append("_").append(Build.VERSION.RELEASE);
        sb.append("_").append("6.0.20");
        sb.append("_").append(494);
        return sb.toString();
    }

    private enum ScrollOrientation {
        NONE, UP, DOWN
    }
}
