/*
 * A FrameLayout that hosts one Weex instance, works out where the page's JavaScript bundle comes
 * from, renders it and passes Activity lifecycle and render callbacks through to the instance and
 * to optional listeners. A caller sets the page URL, calls loadUrl, which runs initialize, builds
 * the params and then renderPage, and then forwards lifecycle calls up to onDestroy. renderPage
 * maps the URL either to a network bundle rendered by URL or to a local path whose script is read
 * on a background task and rendered as text. The render steps share mInstance, mThanosBundle,
 * mRemoteUrl and mPageType. Page-load start and end are tracked through OmegaTH except in embed
 * mode.
 */
package com.didi.thanos.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.manager.WXPreLoadManager;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didi.thanos.weex.util.ThanosRecorder;
import com.didi.thanos.weex.util.UriUtil;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThanosView extends FrameLayout implements IWXRenderListener, EventEmitter, IOmegaThanosPage {

    private static final String QUERY = "query";
    private static final String PAGE_URL = "pageUrl";
    /**
     * In embed mode the OMGTHPageLoad events are skipped in renderPage, onRenderSuccess and
     * onException; any other mode value sends them.
     */
    public static final String THANOS_MODE_EMBED = "THANOS_MODE_EMBED";
    public static final String THANOS_MODE_PAGE = "THANOS_MODE_PAGE";
    private static final String TAG = "ThanosView";
    /**
     * Kept so that onDestroy can cancel a bundle read that is still running.
     */
    private LoadBundleTask mLoadBundleTask;
    /**
     * Set to true only by onDestroy and never reset.
     */
    private boolean mIsDestroy;
    private String mPageName;
    /**
     * The page URL is the key for bundle lookup and for the preload pool, and is passed as the
     * pageUrl render option.
     */
    private String mUrl;
    /**
     * The fallback bundle URL when no mapping exists; renderPage replaces it with the bundle's
     * remote path when there is one, and it is reported in Omega events and in the bundleUrl
     * option of script renders.
     */
    private String    mRemoteUrl;
    private Map<String, String> mParams;
    /**
     * Merged into the init data after mParams, so extra values win on duplicate keys, but only
     * when mParams is non-null.
     */
    private HashMap<String, Object> mExtraParams;
    /**
     * Base render options; the pageUrl, bundleUrl and query keys written later overwrite the same
     * keys here.
     */
    private HashMap<String, Object> mOptions;
    /**
     * When these three custom values are non-empty, they take precedence in getModuleUrl,
     * getModuleId and getModuleVersion.
     */
    private String mCustomPageName;
    private String mCustomModuleName;
    private String mCustomModuleVersion;
    private IWXRenderListener mIWXRenderListener;
    private ThanosViewLoadListener mViewLoadListener;
    private WeexInstanceFactory mFactory;
    private WXSDKInstance mInstance;
    /**
     * The bundle location mapped from mUrl; a network URL is rendered by URL, and anything else is
     * treated as a local path.
     */
    private String mBundleUrlByUrl;
    private ThanosBundle mThanosBundle;
    private WXRenderStrategy mStrategy = WXRenderStrategy.APPEND_ASYNC;
    /**
     * Either "remote" or "local" once renderPage has picked a branch; it is sent as container info
     * and as the performance cache type.
     */
    private String mPageType = "";
    private OmegaTH omegaTH;
    private String mode = THANOS_MODE_PAGE;
    private RenderViewChangeListener mRenderViewChangeListener;

    /**
     * This constructor leaves mUrl null, so loadUrl does nothing until setUrl is called.
     */
    public ThanosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThanosView(Context context, String url) {
        super(context);
        this.mUrl = url;
    }

    public ThanosView(Context context, String url, HashMap<String, Object> extraParams) {
        super(context);
        this.mUrl = url;
        this.mExtraParams = extraParams;
    }

    public ThanosView(Context context, String url, String mode) {
        this(context, url);
        this.mode = mode;
    }

    public ThanosView(Context context, String url, HashMap<String, Object> extraParams, String mode) {
        this(context, url, extraParams);
        this.mode = mode;
    }

    public ThanosView(Context context, String url, HashMap<String, Object> extraParams, String pageName, String moduleName, String moduleVersion) {
        this(context, url, extraParams);
        this.mCustomPageName = pageName;
        this.mCustomModuleName = moduleName;
        this.mCustomModuleVersion = moduleVersion;
    }

    public ThanosView(Context context, String url, HashMap<String, Object> extraParams, String pageName, String moduleName, String moduleVersion, String mode) {
        this(context, url, extraParams, pageName, moduleName, moduleVersion);
        this.mode = mode;
    }

    public ThanosView(Context context, AttributeSet attrs, String mode) {
        this(context, attrs);
        this.mode = mode;
    }

    public void setExtraParams(HashMap<String, Object> params) {
        this.mExtraParams = params;
    }

    public void setOptions(HashMap<String, Object> params) {
        this.mOptions = params;
    }

    public void setRenderStrategy(WXRenderStrategy strategy) {
        this.mStrategy = strategy;
    }


    /**
     * The render listener is removed before destroy so that the old instance's callbacks no longer
     * reach this view.
     */
    protected void destoryWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * The instance source is tried in order: the factory, then a pre-initialised instance from the
     * preload pool keyed by mUrl, then a new one. A pooled instance gets init with this view's
     * context before use. This view is then registered as the render listener, and the instance id
     * is added to the user-track parameters.
     */
    protected void createWeexInstance() {
        destoryWeexInstance();
        if (mFactory != null) {
            mInstance = mFactory.createInstance(getContext());
        }
        if (mInstance == null) {
            mInstance = WXPreLoadManager.getInstance().offerPreInitInstance(mUrl);
            if (mInstance == null) {
                mInstance = new WXSDKInstance(getContext());
            } else {
                mInstance.init(getContext());
            }
        }
        mInstance.registerRenderListener(this);
        mInstance.addUserTrackParameter("wx_instance_id",mInstance.getInstanceId());
    }

    public WXSDKInstance getWeexInstance() {
        return mInstance;
    }

    /**
     * Renders from the script text. Exceptions, including a JSONException from building the init
     * data, are printed and swallowed, so a failure here reaches no listener.
     */
    private void renderPageByBundle(String bundles) {
        try {
            HashMap<String, Object> options = new HashMap<>();
            if (mOptions != null) {
                options.putAll(mOptions);
            }
            options.put(PAGE_URL, mUrl);
            options.put("bundleUrl", mRemoteUrl);
            if (mParams != null) {
                options.put(QUERY, mParams);
            }
            String initData = getParamsInitData();
            mInstance.render(getPageName(), bundles, options, initData, mStrategy);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The same options are built as for script renders, except that bundleUrl is the URL being
     * loaded rather than mRemoteUrl.
     */
    protected void loadPageByURL(String jsBundleUrl) {
        try {
            LogUtil.log("loadPageByURL:" + jsBundleUrl);
            HashMap<String, Object> options = new HashMap<>();
            if (mOptions != null) {
                options.putAll(mOptions);
            }
            options.put("bundleUrl", jsBundleUrl);
            options.put(PAGE_URL, mUrl);
            if (mParams != null) {
                options.put(QUERY, mParams);
            }
            String initData = getParamsInitData();
            mInstance.renderByUrl(getPageName(), jsBundleUrl, options, initData, mStrategy);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns null when mParams is null, even if extra params exist, and skips empty keys. For
     * example, mParams {a:"1"} and extras {a:2, b:3} give {"a":2,"b":3}.
     */
    private String getParamsInitData() throws JSONException {
        String initData = null;
        if (mParams != null) {
            JSONObject initJson = new JSONObject();

            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    initJson.put(entry.getKey(), entry.getValue());
                }
            }
            if (mExtraParams != null) {
                for (Map.Entry<String, Object> entry : mExtraParams.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        initJson.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            initData = initJson.toString();
        }
        return initData;
    }


    private void loadBundleAsync(String path) {
        LogUtil.log("loadBundleAsync begin:" + path);
        // The thread-pool executor lets the read run in parallel instead of queuing behind other
        // serial AsyncTasks.
        mLoadBundleTask = new LoadBundleTask(this);
        mLoadBundleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    /**
     * Must run before renderPage, because initOmegaTH there calls mInstance.setContainerInfo on
     * the instance created here.
     */
    public void initialize() {
        createWeexInstance();
        mInstance.onActivityCreate();
        mInstance.onInstanceReady();
        if (mViewLoadListener != null) {
            mViewLoadListener.onCreate();
        }
    }

    /**
     * These lifecycle forwarders do nothing until initialize has created an instance.
     */
    public void onStart() {
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    public void onResume() {
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onPause() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    public void onStop() {
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancelling the task makes onCancelled clear its view reference, so onPostExecute never
     * renders into a destroyed view. The instance only receives onActivityDestroy here, and its
     * reference is kept.
     */
    public void onDestroy() {
        if (mLoadBundleTask != null) {
            mLoadBundleTask.cancel(true);
        }
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        unregisterBroadcastReceiver();
        mIsDestroy = true;
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    /**
     * The external listener sees the original view first. The optional change listener may then
     * swap it, and removeAllViews keeps a re-render from stacking views.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mIWXRenderListener != null) {
            mIWXRenderListener.onViewCreated(instance, view);
        }
        View newView = view;
        if (mRenderViewChangeListener != null) {
            newView = mRenderViewChangeListener.changeView(instance, view);
        }
        removeAllViews();
        addView(newView);
        ThanosRecorder.reportLoadTime(mUrl,String.valueOf(System.currentTimeMillis()),"onCreate");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mIWXRenderListener != null) {
            mIWXRenderListener.onRefreshSuccess(instance, width, height);
        }
    }

    /**
     * The load duration is measured from mInstance's render start time, not from the instance
     * parameter. The external listener is told last, after the load listener, the tracking and the
     * recorder.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.log("onRenderSuccess");
        if (mViewLoadListener != null) {
            mViewLoadListener.onRenderFinish();
        }
        if (omegaTH != null && !THANOS_MODE_EMBED.equals(mode)) {
            omegaTH.trackEvent("OMGTHPageLoad",
                    ThanosOmegaReporter.pageLoadEnd(mRemoteUrl,getModuleId(),"end","success",mPageType,System.currentTimeMillis()-mInstance.mRenderStartTime));
        }
        ThanosRecorder.reportLoadTime(mUrl,String.valueOf(System.currentTimeMillis()),"renderFinish");
        if (mIWXRenderListener != null) {
            mIWXRenderListener.onRenderSuccess(instance, width, height);
        }
    }

    /**
     * Also called by LoadBundleTask with the JS bundle download error code and an empty message
     * when no script or fallback URL is found.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        ThanosRecorder.reportLoadTime(mUrl,String.valueOf(System.currentTimeMillis()),"onFailed");
        if (omegaTH != null && !THANOS_MODE_EMBED.equals(mode)) {
            omegaTH.trackEvent("OMGTHPageLoad",
                    ThanosOmegaReporter.pageLoadEnd(mRemoteUrl,getModuleId(),"end","failed",mPageType,System.currentTimeMillis()-mInstance.mRenderStartTime));
        }
        if (mIWXRenderListener != null) {
            mIWXRenderListener.onException(instance, errCode, msg);
        }
    }


    /**
     * As an inner class it reads mThanosBundle and mUrl straight from the enclosing view, but
     * renders through mThanosView, which is nulled on cancel.
     */
    private class LoadBundleTask extends AsyncTask<String, Void, String> {

        private ThanosView mThanosView;

        LoadBundleTask(ThanosView thanosView) {
            this.mThanosView = thanosView;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mThanosView = null;
        }

        /**
         * Returns an empty string when no bundle was resolved; otherwise the script is fetched by
         * path and by the bundle's module name.
         */
        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            String script = "";
            if (mThanosBundle == null) {
                return script;
            }
            script = ThanosManager.getInstance().getBundle(path, mThanosBundle.getModuleName());
            return script;
        }

        /**
         * A non-empty script is rendered directly. An empty one falls back to rendering the bundle
         * entry's update path by URL. If there is none, the failure goes through onException.
         */
        @Override
        protected void onPostExecute(String jsScript) {
            super.onPostExecute(jsScript);
            LogUtil.log("loadBundleAsync end");
            if (mThanosView != null) {
                if (!TextUtils.isEmpty(jsScript)) {
                    mThanosView.renderPageByBundle(jsScript);
                } else {
                    if (mThanosBundle != null) {
                        ThanosBundle.BundleUrl unitUrl = mThanosBundle.getBundleByUrl(mUrl);
                        if (unitUrl != null) {
                            if (!TextUtils.isEmpty(unitUrl.getUpdatePath())) {
                                mThanosView.loadPageByURL(unitUrl.getUpdatePath());
                                return;
                            }
                        }
                    }
                    mThanosView.onException(mThanosView.mInstance, WXErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode(), "");
                }
            }
        }
    }

    /**
     * Removes the local broadcast receiver, if one is set, and clears the field so a repeat call
     * does nothing.
     */
    public void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Tried first by createWeexInstance; returning null falls through to the preload pool.
     */
    public interface WeexInstanceFactory {
        WXSDKInstance createInstance(Context context);

    }

    private BroadcastReceiver mBroadcastReceiver;

    public void setIWXRenderListener(IWXRenderListener renderListener) {
        this.mIWXRenderListener = renderListener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setRemoteUrl(String url) {
        this.mRemoteUrl = url;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> mParams) {
        this.mParams = mParams;
    }


    /**
     * Bundle entry params go in first, then the URL's query overrides them. For example, bundle
     * {from:"app"} with "?from=push&id=7" gives {from:"push", id:"7"}.
     */
    private static HashMap<String, String> getParams(String pageUrl) {
        HashMap<String, String> result = new HashMap<>();
        ThanosBundle bundle = ThanosBundleManager.getBundleByOriginUrl(pageUrl);
        if (bundle != null) {
            ThanosBundle.BundleUrl url = bundle.getBundleByUrl(pageUrl);
            if (url != null) {
                result.putAll(url.getParams());
            }
        }
        Uri uri = Uri.parse(pageUrl);
        result.putAll(UriUtil.getQueryMap(uri));
        return result;
    }

    /**
     * With an empty URL nothing is created or rendered. Otherwise the order is instance creation,
     * then params, then render.
     */
    public void loadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        initialize();
        setParams(getParams(mUrl));
        renderPage();
    }

    /**
     * The page name defaults to the URL. With no mapping the page loads from mRemoteUrl, or
     * returns early with no tracking when that is empty too. With a mapping, the bundle's remote
     * path replaces mRemoteUrl, and the mapped location is loaded by URL or read locally.
     */
    public void renderPage() {
        if (TextUtils.isEmpty(mPageName)) {
            setPageName(mUrl);
        }
        mBundleUrlByUrl = ThanosBundleManager.getBundleUrlByUrl(mUrl);
        if (TextUtils.isEmpty(mBundleUrlByUrl)) {
            LogUtil.log("load default js: " + mRemoteUrl);
            if (TextUtils.isEmpty(mRemoteUrl)) {
                return;
            }
            initOmegaTH();
            mPageType = "remote";
            loadPageByURL(mRemoteUrl);
        } else {
            mThanosBundle = ThanosBundleManager.getBundleByOriginUrl(mUrl);
            if (mThanosBundle != null) {
                ThanosBundle.BundleUrl bundleUrl = mThanosBundle.getBundleByUrl(mUrl);
                if (bundleUrl != null) {
                    mRemoteUrl = bundleUrl.getRemotePath();
                }
            }
            initOmegaTH();
            if (URLUtil.isNetworkUrl(mBundleUrlByUrl)) {
                mPageType = "remote";
                loadPageByURL(mBundleUrlByUrl);
            } else {
                mPageType = "local";
                loadBundleAsync(mBundleUrlByUrl);
            }
        }
        // Runs again after the branch has set mPageType, so OmegaTH and the container info carry
        // the final page type.
        initOmegaTH();
        if (!THANOS_MODE_EMBED.equals(mode)) {
            omegaTH.trackEvent("OMGTHPageLoad",
                    ThanosOmegaReporter.pageLoadStart(mRemoteUrl,getModuleId(),mPageType));
        }
        // Entry tracking runs in every mode, including embed.
        ThanosOmegaReporter.trackThanosEnter(omegaTH, mUrl, "weex", "");
    }

    /**
     * Needs mInstance to be non-null. Each call replaces omegaTH and rewrites the container info
     * with the current module values and mPageType.
     */
    private void initOmegaTH() {
        omegaTH = new OmegaTH(getThanosVersion(), getModuleId(), getModuleVersion(), getModuleUrl());
        mInstance.setContainerInfo("thanos_module_id",getModuleId());
        mInstance.setContainerInfo("thanos_module_version",getModuleVersion());
        mInstance.setContainerInfo("thanos_page_url",getModuleUrl());
        mInstance.setContainerInfo("thanos_page_type",mPageType);
        mInstance.getWXPerformance().cacheType = mPageType;
    }

    /**
     * The custom version comes first, then the bundle identifier, then an empty string.
     */
    @Override
    public String getModuleVersion() {
        if (!TextUtils.isEmpty(mCustomModuleVersion)) {
            return mCustomModuleVersion;
        }
        if (mThanosBundle != null) {
            return mThanosBundle.getThanosIdentifier();
        }
        return "";
    }

    /**
     * The custom module name comes first, then the bundle's module name, then an empty string.
     */
    @Override
    public String getModuleId() {
        if (!TextUtils.isEmpty(mCustomModuleName)) {
            return mCustomModuleName;
        }
        if (mThanosBundle != null) {
            return mThanosBundle.getModuleName();
        }
        return "";
    }

    /**
     * The custom page name comes first, otherwise the page URL.
     */
    @Override
    public String getModuleUrl() {
        if (!TextUtils.isEmpty(mCustomPageName)) {
            return mCustomPageName;
        }
        return mUrl;
    }

    public ThanosBundle getThanosBundle() {
        return mThanosBundle;
    }


    /**
     * Returns null when no instance exists; otherwise the call goes through the bridge using this
     * instance's id.
     */
    public Object callModuleMethod(String module, String method, JSONArray args) {
        if (mInstance != null) {
            return WXBridgeManager.getInstance().callModuleMethod(mInstance.getInstanceId(), module, method, args);
        }
        return null;
    }

    public void setViewLoadListener(ThanosViewLoadListener listener) {
        this.mViewLoadListener = listener;
    }


    /**
     * Both event methods do nothing when no instance has been created.
     */
    @Override
    public void fireGlobalEvent(String name, Map<String, Object> data) {
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback(name, data);
        }
    }

    @Override
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        if (mInstance != null) {
            mInstance.fireEvent(ref, type, data);
        }
    }

    /**
     * Can replace the rendered root view before onViewCreated adds it to this layout.
     */
    public interface RenderViewChangeListener {
        View changeView(WXSDKInstance instance, View view);
    }

    public void setRenderViewChangeListener(RenderViewChangeListener listener) {
        this.mRenderViewChangeListener = listener;
    }

    public void setWeexInstanceFactory(WeexInstanceFactory factory) {
        this.mFactory = factory;
    }

    /**
     * A fixed version string that initOmegaTH passes to OmegaTH.
     */
    @Override
    public String getThanosVersion() {
        return "2.3.3";
    }
}
