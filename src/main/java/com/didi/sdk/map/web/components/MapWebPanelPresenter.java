/*
 * Connects a sliding web panel, its web view and the view's JS bridge. The constructor registers
 * this presenter as the panel, title and web-view listener, then hands the context, itself and the
 * title bar to the bridge. Most public methods forward straight to the panel or title bar. Panel
 * and title callbacks update local flags and notify the page through the bridge, then pass the
 * event to one optional external listener. The load timestamps recorded by loadUrl, onPageStarted
 * and onPageFinished are reported when the page signals init or when a load error arrives.
 */
package com.didi.sdk.map.web.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.model.BackInfo;
import com.didi.sdk.map.web.model.BusinessEvent;
import com.didi.sdk.map.web.model.PanelEvent;
import com.didi.sdk.map.web.model.VelocityInfo;
import com.didi.sdk.map.web.params.MapThemeParams;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;

import java.util.Map;

public class MapWebPanelPresenter implements MapWebPanelListener, MapWebTitleListener, MapWebView.IWebViewEventListener {
    private static final String TAG = "MapWebPanelPresenter";

    private MapWebPanel mWebPanel;
    private BaseTitleBar mTitleBar;
    private MapWebView mBaseWebView;

    /**
     * Set between onPanelSlideStart and onPanelSlideStop, which mark the user's drag.
     */
    private volatile boolean mSliding;
    /**
     * Set between onPanelSlideAnimationStart and onPanelSlideAnimationStop; isSliding ORs this
     * with mSliding, so it stays true through a drag followed by a settle animation.
     */
    private volatile boolean mSlideAnimating;

    //status for page
    private volatile boolean mPageInited = false;

    /**
     * Each callback copies this into a local before the null check, so a concurrent
     * setPanelListener(null) cannot clear it between the check and the call.
     */
    private volatile MapWebPanelListener mPanelListener;
    private volatile MapWebTitleListener mTitleListener;

    //for analytics
    private volatile String mUrl;
    /**
     * Extra tracking data for the current URL. It is null when the page was loaded through
     * loadUrl(url), which includes onPanelRetry.
     */
    private volatile Map<String, Object> mUrlStatInfo;
    /**
     * The web view's sequence number, read right after each loadUrl call and sent with both the
     * success and the error tracking events.
     */
    private volatile int mLoadSeq;
    private long mLoadUrlTick;//loadUrl的触发时间
    private long mPageStartedTick;//onPageStarted之后的触发时间
    private long mPageFinishedTick;//onPageFinished之后的触发时间

    /**
     * The bridge must already exist on the web view at this point. initJsFunction runs only here,
     * so a bridge attached later never gets the common, panel or title functions.
     */
    public MapWebPanelPresenter(MapWebPanel webPanel) {
        mWebPanel = webPanel;

        webPanel.setPanelListener(this);
        mWebPanel.setTitleListener(this);

        mTitleBar = mWebPanel.getTitleBar();
        mBaseWebView = mWebPanel.getWebView();
        mBaseWebView.addWebViewEventListener(this);

        initJsFunction();
    }

    public boolean isPageInited() {
        return mPageInited;
    }

    /**
     * Passing true also runs onPageInit, which shows the content layout and reports load timing.
     * Passing false only clears the flag, so onTitleBack and onTitleDoubleTap stop routing to JS.
     */
    public void setPageInited(boolean pageInited) {
        mPageInited = pageInited;
        if (pageInited) {
            onPageInit();
        }
    }

    public void setWebViewEnabled(boolean webViewEnabled) {
        mWebPanel.setWebViewEnabled(webViewEnabled);
    }

    public void setTitleBarEnabled(boolean titleBarEnabled) {
        mWebPanel.setTitleBarEnabled(titleBarEnabled);
    }

    /**
     * Without a bridge this only logs an error; nothing is retried later.
     */
    public void setJsBridgeEnabled(boolean jsBridgeEnabled) {
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.setJsBridgeEnabled(jsBridgeEnabled);
        } else {
            MapWebLog.e(TAG, "setJsBridgeEnabled fail enabled=" + jsBridgeEnabled);
        }
    }

    public void setWebTopView(View webTopView) {
        mWebPanel.setWebTopView(webTopView);
    }

    public void setWebTopLayoutParams(int width, int height, int weight, int margins) {
        mWebPanel.setWebTopLayoutParams(width, height, weight, margins);
    }

    public void setWebTopAnimEnabled(boolean anim) {
        mWebPanel.setWebTopAnimEnabled(anim);
    }

    public void setWebBottomView(View webButtonView) {
        mWebPanel.setWebBottomView(webButtonView);
    }

    public void setWebBottomLayoutParams(int width, int height, int weight, int margins) {
        mWebPanel.setWebBottomLayoutParams(width, height, weight, margins);
    }

    public void setPanelBottomView(View panelBottomView) {
        mWebPanel.setPanelBottomView(panelBottomView);
    }

    public boolean isHasPanelBottomView() {
        return mWebPanel.isHasPanelBottomView();
    }

    public void setPanelBottomLayoutParams(int width, int height, int weight, int margins) {
        mWebPanel.setPanelBottomLayoutParams(width, height, weight, margins);
    }

    /**
     * 获取整体面板最宽宽度
     */
    public int getMaxPanelWidth() {
        return mWebPanel.getMaxPanelWidth();
    }

    public void setMaxPanelWidth(int maxPanelWidth) {
        mWebPanel.setMaxPanelWidth(maxPanelWidth);
    }

    public int getMinPanelHeight() {
        return mWebPanel.getMinPanelHeight();
    }

    public void setMinPanelHeight(int minPanelHeight) {
        mWebPanel.setMinPanelHeight(minPanelHeight);
    }

    public int getDefaultPanelHeight() {
        return mWebPanel.getDefaultPanelHeight();
    }

    public int getMaxPanelHeight() {
        return mWebPanel.getMaxPanelHeight();
    }

    public void setMaxPanelHeight(int maxPanelHeight) {
        mWebPanel.setMaxPanelHeight(maxPanelHeight);
    }

    public int getMiddlePanelHeight() {
        return mWebPanel.getMiddlePanelHeight();
    }

    public void setMiddlePanelHeight(int middlePanelHeight) {
        mWebPanel.setMiddlePanelHeight(middlePanelHeight);
    }

    public int getMinWebHeight() {
        return mWebPanel.getMinWebHeight();
    }

    public void setMinWebHeight(int minWebHeight) {
        mWebPanel.setMinWebHeight(minWebHeight);
    }

    public int getDefaultWebHeight() {
        return mWebPanel.getDefaultWebHeight();
    }

    public void setDefaultWebHeight(int defaultWebHeight) {
        mWebPanel.setDefaultWebHeight(defaultWebHeight);
    }

    public int getMaxWebHeight() {
        return mWebPanel.getMaxWebHeight();
    }

    public int getWebContainerHeight() {
        return mWebPanel.getWebContainerHeight();
    }

    public void setMaxWebHeight(int maxWebHeight) {
        mWebPanel.setMaxWebHeight(maxWebHeight);
    }

    public int getCurrentWidth() {
        return mWebPanel.getCurrentWidth();
    }

    public int getCurrentHeight() {
        return mWebPanel.getCurrentHeight();
    }

    public int getWebTopHeight() {
        return mWebPanel.getWebTopHeight();
    }

    public int getWebBottomHeight() {
        return mWebPanel.getWebBottomHeight();
    }

    public int getPanelBottomHeight() {
        return mWebPanel.getPanelBottomHeight();
    }

    public int getCurrentWebHeight() {
        return mWebPanel.getCurrentWebHeight();
    }

    public int getTitleHeight() {
        return mWebPanel.getTitleHeight();
    }

    public void showTitleBar() {
        mWebPanel.showTitleBar();
    }

    //////////////////// 滑动面板有关 ////////////////////

    public boolean isFullScreenMode() {
        return mWebPanel.isFullScreenMode();
    }

    public void setFullScreenModeAllowed(boolean fullScreenModeAllowed) {
        mWebPanel.setFullScreenModeAllowed(fullScreenModeAllowed);
    }

    public boolean isSlideEnabled() {
        return mWebPanel.isSlideEnabled();
    }

    public MapWebPanel.SlideMode getSlideMode() {
        return mWebPanel.getSlideMode();
    }

    public boolean isMiddleStateEnabled() {
        return mWebPanel.isMiddleStateEnabled();
    }

    public void setMiddleStateEnabled(boolean enabled) {
        mWebPanel.setMiddleStateEnabled(enabled);
    }

    public void setSlideMode(MapWebPanel.SlideMode slideMode) {
        mWebPanel.setSlideMode(slideMode);
    }

    //slide
    public boolean smoothSlideToWebHeight(int webHeight) {
        return mWebPanel.smoothSlideToWebHeight(webHeight);
    }

    public boolean smoothSlideToHeight(int height) {
        return mWebPanel.smoothSlideToHeight(height);
    }

    /**
     * Reads the panel's minimum height at call time, so a later setMinPanelHeight changes where
     * this slides. The max and middle variants below work the same way.
     */
    public boolean smoothSlideToMinHeight() {
        return mWebPanel.smoothSlideToHeight(mWebPanel.getMinPanelHeight());
    }

    public boolean smoothSlideToMaxHeight() {
        return mWebPanel.smoothSlideToHeight(mWebPanel.getMaxPanelHeight());
    }

    public boolean smoothSlideToMiddleHeight() {
        return mWebPanel.smoothSlideToHeight(mWebPanel.getMiddlePanelHeight());
    }

    public void resetToStateCollapsed() {
        mWebPanel.resetToStateCollapsed();
    }

    /**
     * True during a finger drag or during the settle animation that follows it.
     */
    public boolean isSliding() {
        return mSliding || mSlideAnimating;
    }

    /**
     * Scrolls the web content back to its top-left corner. Both slide-stop callbacks call this.
     */
    public void resetWebContentPosition() {
        mBaseWebView.scrollTo(0, 0);
    }

    //////////////////// 滑动面板有关 ////////////////////

    public void setPanelListener(MapWebPanelListener panelListener) {
        mPanelListener = panelListener;
    }

    public void setTitleListener(MapWebTitleListener titleListener) {
        mTitleListener = titleListener;
    }

    //////////////////// 标题栏有关 ////////////////////

    public void setTitleText(String title) {
        mWebPanel.getTitleBar().setTitle(title);
    }

    public void setTitleBackImage(MapWebImage mapWebImage) {
        mWebPanel.getTitleBar().setBackImage(mapWebImage);
    }

    public void setTitleAction(int titleAction) {
        mWebPanel.getTitleBar().setAction(titleAction);
    }

    public void setTitleShadowVisible(boolean shadowVisible) {
        mWebPanel.getTitleBar().setShadowVisible(shadowVisible);
    }

    public void setTitleHeight(int titleHeight) {
        mWebPanel.getTitleBar().setHeight(titleHeight);
    }

    //////////////////// 标题栏有关 ////////////////////

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * The loading layout is shown before the request starts. mLoadUrlTick is taken just before
     * mBaseWebView.loadUrl, and the sequence number is read right after it, so both belong to this
     * request.
     */
    public void loadUrl(String url, Map<String, Object> urlStatInfo) {
        MapWebLog.i(TAG, "loadUrl " + url);

        mUrl = url;
        mUrlStatInfo = urlStatInfo;

        mWebPanel.showLoadingLayout();//显示loading布局
        mLoadUrlTick = System.currentTimeMillis();
        mBaseWebView.loadUrl(url);
        mLoadSeq = mBaseWebView.getLoadSeq();
    }

    /**
     * Unlike loadUrl, this keeps the current layout and leaves mUrlStatInfo unchanged. The
     * previous load's stat info is therefore reported with this URL when onPageInit runs.
     */
    public void loadUrlWithoutLayout(String url) {
        MapWebLog.i(TAG, "loadUrl " + url);
        mUrl = url;
        mLoadUrlTick = System.currentTimeMillis();
        mBaseWebView.loadUrl(url);
        mLoadSeq = mBaseWebView.getLoadSeq();
    }

    public BaseMapWebModule getFusionBridge() {
        return mBaseWebView.getFusionBridge();
    }

    /**
     * If no bridge is present, the call is dropped with an error log and nothing is queued.
     */
    public void invokeJSMethod(String jsMethodName) {
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.invokeJSMethod(jsMethodName);
        } else {
            MapWebLog.e(TAG, "invokeJSMethod fail method=" + jsMethodName);
        }
    }

    public void invokeJSMethod(String jsMethodName, Object paramsObj) {
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.invokeJSMethod(jsMethodName, paramsObj);
        } else {
            MapWebLog.e(TAG, "invokeJSMethod fail method=" + jsMethodName + " gsonObj=" + paramsObj);
        }
    }

    /**
     * Called only from the constructor. It gives the bridge the panel's context, this presenter
     * for panel calls and the title bar for title calls.
     */
    private void initJsFunction() {
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.enableJsCommonFunctions(mWebPanel.getContext());
            fusionBridge.enableJsPanelFunctions(this);
            fusionBridge.enableJsTitleFunctions(mWebPanel.getTitleBar());
        } else {
            MapWebLog.e(TAG, "initJsFunction fail bridge=null");
        }
    }

    /**
     * The new Throwable is only there so the log captures the caller's stack.
     */
    public void clearJsFunction() {
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.clear();
        } else {
            MapWebLog.e(TAG, "clearJsFunction fail", new Throwable());
        }
    }

    //////////////////// internal listener ////////////////////

    @Override
    public void onPanelSlideStart(VelocityInfo velocityInfo) {
        // The drag flag is set before the page and the external listener are notified, so
        // isSliding is already true inside both. PanelEvent gets 1 as its first argument here and
        // 0 in onPanelSlideStop; the other values are read from the panel at this moment.
        MapWebLog.i(TAG, "onSlideStart");
        mSliding = true;
        invokeJSMethod("notifyPanelEvent", new PanelEvent(
                1,
                0,
                getCurrentWidth(),
                getCurrentWebHeight(),
                getMaxPanelWidth(),
                getMaxWebHeight()));//通知状态切换事件
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSlideStart(velocityInfo);
        }
    }

    @Override
    public void onPanelSlideStop(VelocityInfo velocityInfo) {
        MapWebLog.i(TAG, "onSlideStop");
        mSliding = false;
        // Resets the web content scroll before the page is told the new size.
        resetWebContentPosition();
        invokeJSMethod("notifyPanelEvent", new PanelEvent(
                0,
                0,
                getCurrentWidth(),
                getCurrentWebHeight(),
                getMaxPanelWidth(),
                getMaxWebHeight()));//通知状态切换事件

        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSlideStop(velocityInfo);
        }
    }

    @Override
    public void onPanelSlideAnimationStart() {
        MapWebLog.i(TAG, "onSlideAnimationStart");
        // No JS event is sent for animation start or stop; only the flag and the external listener
        // are updated.
        mSlideAnimating = true;
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSlideAnimationStart();
        }
    }

    @Override
    public void onPanelSlideAnimationStop() {
        MapWebLog.i(TAG, "onSlideAnimationStop");
        mSlideAnimating = false;
        resetWebContentPosition();
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSlideAnimationStop();
        }
    }

    @Override
    public void onPanelSliding(float percent) {
        // Runs on every slide step, so the log stays at debug level.
        MapWebLog.d(TAG, "onSliding height=" + getCurrentWebHeight() + " percent=" + percent);
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSliding(percent);
        }
    }

    @Override
    public void onPanelSlideStable() {
        MapWebLog.i(TAG, "onPanelSlideStable");
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelSlideStable();
        }
    }

    @Override
    public void onPageInit() {
        // Order: the external listener runs first, then the loading layout is replaced with
        // content, then the load is tracked. The current time is the end time, measured against
        // the ticks from loadUrl, onPageStarted and onPageFinished.
        MapWebLog.i(TAG, "onPageInit");
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPageInit();
        }
        mWebPanel.showContentLayout();

        MapWebTrack.trackLoadPage(mUrl,
                mLoadSeq,
                mLoadUrlTick,
                mPageStartedTick,
                mPageFinishedTick,
                System.currentTimeMillis(),
                mUrlStatInfo);
    }

    @Override
    public void onPanelRetry() {
        // Reloads through loadUrl(url), which shows the loading layout again and sets mUrlStatInfo
        // to null before the listener is told.
        MapWebLog.i(TAG, "onPanelRetry");
        loadUrl(mUrl);
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelRetry();
        }
    }

    @Override
    public void onPanelLayoutChanged() {
        MapWebLog.i(TAG, "onPanelLayoutChanged");
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelLayoutChanged();
        }
    }

    @Override
    public boolean onTitleBack(final int source) {
        // The external listener gets first refusal. If it returns false and the page has signalled
        // init, the back press goes to the page as backPage with its source. Otherwise false is
        // returned so the caller can handle it.
        MapWebLog.i(TAG, "onTitleBack source=" + source);
        MapWebTitleListener titleListener = mTitleListener;
        if (titleListener != null && titleListener.onTitleBack(source)) {
            return true;
        }
        BaseMapWebModule fusionBridge = getFusionBridge();
        if (mPageInited && fusionBridge != null) {
            fusionBridge.invokeJSMethod("backPage", new BackInfo(source));
            return true;
        }
        return false;
    }

    @Override
    public boolean onTitleClose() {
        // If the listener does not consume the close, it becomes a back press when the panel's
        // context is an Activity. Any other context returns false.
        MapWebLog.i(TAG, "onTitleClose");
        MapWebTitleListener titleListener = mTitleListener;
        if (titleListener != null && titleListener.onTitleClose()) {
            return true;
        }
        Context context = mWebPanel.getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTitleAction() {
        // There is no fallback, so the result is false whenever no title listener is set.
        MapWebLog.i(TAG, "onTitleAction");
        MapWebTitleListener titleListener = mTitleListener;
        if (titleListener != null) {
            return titleListener.onTitleAction();
        }
        return false;
    }

    @Override
    public boolean onTitleDoubleTap() {
        // Same chain as onTitleBack: external listener first, then a notifyBusinessEvent to the
        // page, but only after page init.
        MapWebLog.i(TAG, "onTitleDoubleTap");
        MapWebTitleListener titleListener = mTitleListener;
        if (titleListener != null && titleListener.onTitleDoubleTap()) {
            return true;
        }
        BaseMapWebModule bridge = getFusionBridge();
        if (mPageInited && bridge != null) {
            invokeJSMethod("notifyBusinessEvent", new BusinessEvent(1));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(String url) {
        // Only the latest start time is kept. A redirect or a second load overwrites it before
        // tracking runs.
        mPageStartedTick = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(String url) {
        mPageFinishedTick = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(String url, int errorCode, String msg) {
        // The fail layout replaces the loading layout before the listener is told. The tracked
        // event has no page-finished tick and uses the current time as the end time.
        MapWebLog.e(TAG, "onReceivedError errorCode=" + errorCode + " errorMessage=" + msg);

        mWebPanel.showLoadFailLayout();//显示loadFail布局
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelLoadError(errorCode, msg);
        }

        MapWebTrack.trackLoadPageError(url,
                mLoadSeq,
                mLoadUrlTick,
                mPageStartedTick,
                System.currentTimeMillis(),
                errorCode,
                msg);
    }

    @Override
    public void onPanelBottomActionBarChanged(boolean isVisible, boolean isEnable, boolean full) {
        MapWebPanelListener panelListener = mPanelListener;
        if (panelListener != null) {
            panelListener.onPanelBottomActionBarChanged(isVisible, isEnable, full);
        }
    }

    //////////////////// out callback ////////////////////

    public void registerPanelTreeObserverWithAutoRemove(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (mWebPanel != null) {
            mWebPanel.registerPanelTreeObserverWithAutoRemove(onGlobalLayoutListener);
        }
    }

    //////////////////// in callback ////////////////////

    /**
     * 加载地图主题页
     */
    public void loadMapThemePage(MapThemeParams mapThemeParams) {
        String url = null;
        if (mapThemeParams != null) {
            url = mapThemeParams.buildUrl();
        }
        if (url != null) {
            MapWebLog.i(TAG, "loadPoiDetailPage");
            loadUrl(url, MapWebTrack.getMapThemeParams(mapThemeParams));
        } else {
            MapWebLog.e(TAG, "loadPoiDetailPage fail invalid params");
        }
    }
}
