/*
 * Hosts a Hummer page inside a fragment. onCreateView inflates one root layout and caches it.
 * onViewCreated then reads the serialized page from the arguments, asks the subclass for the page
 * and a Hummer view, adds the view to the root container, and passes the page plus this fragment
 * three times to setupData. Bridge registration, page callbacks and config lookups go to the host
 * activity when it exists and implements the matching interface; otherwise registration uses the
 * bundled registrars and lookups return defaults. Lifecycle events are forwarded to the view's
 * HummerRender whenever one exists.
 */
package com.valrelin.hummer.container.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.valrelin.function.container.MFEBaseFragment;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.function.trance.TrackAppIdManger;
import com.valrelin.hummer.R;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEAppId;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;
import com.valrelin.hummer.util.AppManager;
import com.valrelin.hummer.util.HummerUtil;
import com.valrelin.hummer.util.MFEParamCheck;
import com.valrelin.hummer.view.MFEHummerBaseView;

public abstract class MFEHummerBaseFragment extends MFEBaseFragment implements IHummer, IMFERegist, IMFEConfig, IMFEAppId, IMFEPage, IMFENetClient {

    /**
     * Cached across view recreation, so onCreateView returns the same view instead of inflating a
     * new one.
     */
    protected View mRootView;
    /**
     * Stays null until onViewCreated finds a page in the arguments, so every getter and lifecycle
     * forwarder below checks it first.
     */
    protected MFEHummerBaseView mMfeHummerView;
    /**
     * Set only together with mMfeHummerView, from the root layout by id.
     */
    protected ViewGroup mContainer;

    public View getRootView() {
        return mRootView;
    }


    public HummerRender getHmRender() {
        return mMfeHummerView == null ? null : mMfeHummerView.getHmRender();
    }

    public MFEHummerBaseView getHummerView() {
        return mMfeHummerView;
    }


    @Override
    public void initHummerRegister(HummerContext hummerContext) {
        // Without an activity, or with one that does not implement IMFERegist, the four bundled
        // registrars are applied to the context. Otherwise only the activity's registration runs
        // and none of the bundled ones are called here.
        if (!MFEParamCheck.activityExist(getActivity()) || !(getActivity() instanceof IMFERegist)) {
            HummerRegister$$mfe_bridge_hummer.init(hummerContext);
            HummerRegister$$mfe_hummer.init(hummerContext);
            HummerRegister$$mfe_info_hummer.init(hummerContext);
            HummerRegister$$didipay_hummer_bridge.init(hummerContext);
        } else {
            ((IMFERegist) getActivity()).initHummerRegister(hummerContext);
        }
    }

    @Override
    public void onParamError(Exception exception) {
        // Dropped silently when there is no activity or it lacks IMFEPage, so the parameter error
        // raised in onViewCreated has no visible effect without such an activity.
        if (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEPage) {
            ((IMFEPage) getActivity()).onParamError(exception);
        }
    }

    @Override
    public void onPageRenderSucceed(HummerContext hummerContext, JSValue jsValue) {
        if (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEPage) {
            ((IMFEPage) getActivity()).onPageRenderSucceed(hummerContext, jsValue);
        }
    }

    @Override
    public void onPageRenderFailed(Exception exception) {
        if (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEPage) {
            ((IMFEPage) getActivity()).onPageRenderFailed(exception);
        }
    }

    @Override
    public void onEvaluateAfter(HummerContext hummerContext, JSValue jsValue) {
        if (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEPage) {
            ((IMFEPage) getActivity()).onEvaluateAfter(hummerContext, jsValue);
        }
    }

    /**
     * Subclass hook; both shown subclasses leave it empty.
     */
    protected abstract void registerFunction(HummerContext hummerContext, JSValue jsValue);

    @Override
    public HummerContext getHmContext() {
        // Resolves view, then render, then context, and returns null at the first missing step.
        return mMfeHummerView == null || mMfeHummerView.getHmRender() == null ? null : mMfeHummerView.getHmRender().getHummerContext();
    }

    @Override
    public JSContext getJsContext() {
        return getHmContext() == null ? null : getHmContext().getJsContext();
    }

    @Override
    public void setAppId(String key, String appId) {
        // Kept in a process-wide singleton under this key, so the entry outlives the fragment
        // until removeAppId is called with the same key.
        TrackAppIdManger.getInstance().putAppId(key, appId);
    }

    @Override
    public void removeAppId(String key) {
        TrackAppIdManger.getInstance().removeAppId(key);
    }

    @Override
    public void setClient(String key, HttpRpcClient client) {
        // Same keyed singleton pattern as app ids, so a client stays registered after this
        // fragment is gone until removed.
        NetClientManger.getInstance().putClient(key, client);
    }

    @Override
    public void removeClient(String key) {
        NetClientManger.getInstance().removeClient(key);
    }

    @Override
    public boolean isTestPage() {
        // Fixed to false whatever the host activity is, unlike the config getters below.
        return false;
    }

    @Override
    public String getRavenId() {
        // Always null here.
        return null;
    }

    @Override
    public String getNamespace() {
        // Falls back to an empty string, while the two config getters below fall back to null.
        return (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEConfig) ? ((IMFEConfig) getActivity()).getNamespace() : "";
    }

    @Override
    public DevToolsConfig getDevToolsConfig() {
        return (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEConfig) ? ((IMFEConfig) getActivity()).getDevToolsConfig() : null;
    }

    @Override
    public HummerConfig getHummderConfig() {
        return (MFEParamCheck.activityExist(getActivity()) && getActivity() instanceof IMFEConfig) ? ((IMFEConfig) getActivity()).getHummderConfig() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Runs only on the first creation, so init happens once per fragment instance with the
            // config available then, which is null without an IMFEConfig activity.
            HummerUtil.init(getActivity(), getHummderConfig());
            // Inflated without a parent, so the same cached view can be handed back each time the
            // fragment's view is recreated.
            mRootView = inflater.inflate(R.layout.mfe_activity_hummer_base, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached root already holds the Hummer view from the first creation, so it is reused.
        if (mMfeHummerView != null) {
            return;
        }
        Bundle bundle = getArguments();
        // A null bundle and a missing entry both end in onParamError with MFE_PAGE_NULL. No view
        // is built, so mMfeHummerView stays null and the next onViewCreated tries again.
        if (bundle != null && bundle.getSerializable(MFEConst.MFE_NAVPAGE) != null) {
            MFEHummerBasePage page = getHummerPage(bundle);
            mMfeHummerView = createHummerView();
            // Requires the inflated layout to contain this id; onCreateView must have run first so
            // mRootView is set.
            mContainer = (ViewGroup) mRootView.findViewById(R.id.mfe_activity_hummer_root);
            mContainer.addView(mMfeHummerView);
            // The container is made focusable, including in touch mode.
            mContainer.setFocusable(true);
            mContainer.setFocusableInTouchMode(true);
            // Runs after the view is attached to the container.
            mMfeHummerView.setupData(page, this, this, this);
        } else {
            this.onParamError(new RuntimeException(MFEConst.MFE_PAGE_NULL));
        }
    }

    /**
     * Package-private, so only subclasses in this package can supply the page read from the
     * arguments.
     */
    abstract MFEHummerBasePage getHummerPage(Bundle bundle);

    abstract MFEHummerBaseView createHummerView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach adds the host activity to AppManager, and onDetach removes it again.
        AppManager.getAppManager().addActivity(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppManager.getAppManager().removeActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each of the five lifecycle forwarders calls super first and skips the render when either
        // the view or its render is missing.
        if (mMfeHummerView != null && mMfeHummerView.getHmRender() != null) {
            mMfeHummerView.getHmRender().onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMfeHummerView != null && mMfeHummerView.getHmRender() != null) {
            mMfeHummerView.getHmRender().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMfeHummerView != null && mMfeHummerView.getHmRender() != null) {
            mMfeHummerView.getHmRender().onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMfeHummerView != null && mMfeHummerView.getHmRender() != null) {
            mMfeHummerView.getHmRender().onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMfeHummerView != null && mMfeHummerView.getHmRender() != null) {
            mMfeHummerView.getHmRender().onDestroy();
        }
    }
}
