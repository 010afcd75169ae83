/*
 * Base container activity that hosts one Hummer fragment and wires its config, bridge registration
 * and error tracking. It also forwards app foreground and background events into the JS page.
 * onCreate adds the fragment from createHummerFragment on a fresh start, or rebinds to the
 * restored one, then registers an app-state listener that onDestroy removes. Most accessors
 * delegate to that fragment. When a render succeeds the Hummer context is kept, which lets
 * callHummerMethod reach the JS page. Parameter, render and JS engine errors are reported through
 * RavenUtils together with app info.
 */
package com.valrelin.hummer.container.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.trace.DefaultTrackerAdapter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.function.trance.RavenUtils;
import com.valrelin.function.trance.TrackAppIdManger;
import com.valrelin.hummer.R;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEAppId;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.info.MFEContext;

import java.util.HashMap;
import java.util.Map;

/**
 * MFE Hummer 基础容器
 * 提供Hummmer Fragment
 * 提供应用事件管理
 *
 * 实现IHummer,IMFEPage,IMFEConfig等接口，提供配置
 * 具体实现Hummer的容器可以继承此类，对Hummer进行定制和使用
 *
 * 提供IMFERegist注册容器
 */
public abstract class MFEHummerBaseActivity extends MFEBaseActivity implements
        IHummer,IMFEPage,IMFERegist,IMFEConfig,IMFENetClient,IMFEAppId{
    /**
     * Set in onCreate; after recreation it stays null if the restored fragment is not an
     * MFEHummerBaseFragment.
     */
    protected MFEHummerBaseFragment mMfeHummerFragment;

    /**
     * Stored only by onPageRenderSucceed; until then callHummerMethod does nothing.
     */
    protected HummerContext hummerContext;

    protected MFEHummerBaseFragment getHummerFragment(){
        return mMfeHummerFragment;
    }

    /**
     * Has no null guard, unlike getHmContext, so the fragment must already be set.
     */
    protected MFEHummerBaseView getHummerView(){
        return mMfeHummerFragment.getHummerView();
    }

    protected View getRootView(){
        return mMfeHummerFragment.getRootView();
    }

    @Override
    public HummerContext getHmContext(){
        // Null until the fragment exists.
        return mMfeHummerFragment==null?null:mMfeHummerFragment.getHmContext();
    }

    @Override
    public JSContext getJsContext() {
        // Null when there is no fragment or when the fragment's context is null.
        return getHmContext()==null?null:getHmContext().getJsContext();
    }

    @Override
    public void initHummerRegister(HummerContext hmContext) {
        // Hands the context to each of the four HummerRegister classes in turn, so their
        // components become available to the page.
        HummerRegister$$mfe_bridge_hummer.init(hmContext);
        HummerRegister$$mfe_hummer.init(hmContext);
        HummerRegister$$mfe_info_hummer.init(hmContext);
        HummerRegister$$didipay_hummer_bridge.init(hmContext);
    }

    @Override
    public void onParamError(Exception e) {
        // App info is merged before user info, so a key present in both takes the user value;
        // containerName records the concrete subclass.
        Map<String,Object> trackP = new HashMap<>();
        trackP.putAll(MFEContext.appInfo());
        trackP.putAll(MFEContext.userInfo());
        trackP.put("containerName",this.getClass().getName());
        RavenUtils.trackError(getRavenId(),
                "onParamError",
                e,
                trackP);
    }

    @Override
    public void onPageRenderSucceed(HummerContext hmContext, JSValue jsPage) {
        // Keeping the context here is what lets callHummerMethod work; registerFunction then runs
        // as the subclass hook after each successful render.
        hummerContext = hmContext;
        registerFunction(hmContext,jsPage);
    }

    @Override
    public void onEvaluateAfter(HummerContext hmContext, JSValue jsPage) {

    }

    @Override
    public void onPageRenderFailed(Exception e) {
        Map<String,Object> trackP = new HashMap<>();
        trackP.putAll(MFEContext.appInfo());
        trackP.putAll(MFEContext.userInfo());
        trackP.put("containerName",this.getClass().getName());
        RavenUtils.trackError(getRavenId(),
                "onPageRenderFailed",
                e,
                trackP);
    }

    /**
     * Empty hook; subclasses override it to act on the rendered page.
     */
    protected void registerFunction(HummerContext hmContext, JSValue jsPage){

    }

    @Override
    public HummerConfig getHummderConfig() {
        // A new config is built on every call; namespace, app id and version come from the
        // overridable getters, which all default to empty strings.
        return new HummerConfig.Builder()
                .setNamespace(getNamespace())
                .setTrackerAdapter(new DefaultTrackerAdapter(getAppId(), getVersion()))
                .setExceptionCallback(new ExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        Map<String,Object> trackP = new HashMap<>();
                        trackP.putAll(MFEContext.appInfo());
                        // Unlike the other error paths, only the uid entry of the user info is
                        // sent with JS exceptions.
                        trackP.put("uid", MFEContext.userInfo().get("uid"));
                        RavenUtils.trackError(getRavenId(),
                                "JsHummerException",
                                e,
                                trackP);
                    }
                })
                .builder();
    }

    /**
     * Empty by default; subclasses override this and getAppId to feed the tracker adapter.
     */
    public String getVersion() {
        return "";
    }

    public String getAppId() {
        return "";
    }

    @Override
    public String getNamespace() {
        return "";
    }

    public abstract MFEHummerBaseFragment createHummerFragment();

    @Override
    public DevToolsConfig getDevToolsConfig() {
        return null;
    }

    @Override
    public boolean isTestPage() {
        // Subclasses return true to force the nav page into test mode, since getNavPage ORs this
        // value into the page.
        return false;
    }

    public HummerRender getHmRender(){
        return mMfeHummerFragment==null?null:mMfeHummerFragment.getHmRender();
    }

    @Override
    public void setClient(String key, HttpRpcClient client) {
        // Clients and app ids go into shared singleton managers keyed by the given string, so they
        // remain after this activity unless removed.
        NetClientManger.getInstance().putClient(key,client);
    }

    @Override
    public void removeClient(String key) {
        NetClientManger.getInstance().removeClient(key);
    }

    @Override
    public void setAppId(String engine, String appId) {
        TrackAppIdManger.getInstance().putAppId(engine,appId);
    }

    @Override
    public void removeAppId(String engine) {
        TrackAppIdManger.getInstance().removeAppId(engine);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain mfe_activity_hummer_root, which serves as the fragment container
        // below.
        setContentView(R.layout.mfe_activity_hummer_base);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding again would create a duplicate. In that case the field is taken from
        // the restored fragment.
        if (savedInstanceState == null) {
            mMfeHummerFragment = createHummerFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mfe_activity_hummer_root, mMfeHummerFragment)
                    .commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.mfe_activity_hummer_root) instanceof MFEHummerBaseFragment) {
            mMfeHummerFragment = (MFEHummerBaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mfe_activity_hummer_root);
        }

        // Runs on both fresh start and recreation; the null guard inside prevents a second
        // registration.
        addAppStateListener();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the app-wide listener no longer calls into this
        // finished activity.
        removeAppStateListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The render handles back first; the activity falls back to the default behaviour only
        // when there is no render or onBack returns false.
        if(getHmRender()==null||!getHmRender().onBack()){
            super.onBackPressed();
        }
    }

    /********************************应用生命周期监听 开始********************************/
    public void onAppEnterForeground() {

    }

    public void onAppEnterBackground() {

    }

    private AppStateListener appStateListener;

    private void addAppStateListener() {
        // Already registered, so nothing is done; this prevents the same activity adding two
        // listeners.
        if (appStateListener != null) {
            return;
        }
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                // The JS page is notified before the Java hook; if no render has succeeded yet,
                // only the hook runs.
                callHummerMethod("onAppEnterForeground");
                onAppEnterForeground();
            }

            @Override
            public void applicationBackgrounded() {
                callHummerMethod("onAppEnterBackground");
                onAppEnterBackground();
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void removeAppStateListener() {
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            // Cleared so a later addAppStateListener can register afresh instead of returning
            // early.
            appStateListener = null;
            Log.d(BACKGROUND_REQUEST_TAG, "removeAppStateListener end");
        }
    }

    private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

    protected void callHummerMethod(String methodName, Object... args) {
        // Does nothing for an empty name, before the first successful render, or when the context
        // has no JS page; args are passed straight to the JS function.
        if (!TextUtils.isEmpty(methodName) && hummerContext != null) {
            JSValue hummerPage = hummerContext.getJsPage();
            if (hummerPage != null) {
                hummerPage.callFunction(methodName, args);
            }
        }
    }

    /********************************应用生命周期监听 结束********************************/
}
