/*
 * Hosts a Hummer page inside an ordinary view instead of an activity. Every constructor chains
 * into the three-argument one, which prepares shared foundations first. That step initialises
 * MFEHummerAppManger from an Activity's Application and makes sure an HTTPS RPC client with fixed
 * timeouts is registered under TAG_CASHIER. It then creates a UPHMManager that uses this view as
 * its root and initialises UPRavenUtil. Attaching to a window calls willAppear on the manager.
 * Detaching calls didComplete and then destroys the JS context. Script evaluation and notify
 * dispatch follow the same pattern as the activity host.
 */
package com.didi.payment.hummer.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.lifecycle.LifecycleOwner;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.manager.NotifyCallback;
import com.didi.payment.hummer.manager.UPHMManager;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.net.NetClientManger;

import java.util.Map;

import org.json.JSONObject;

public abstract class UPHMBaseView extends HummerLayout implements IUPComBase, LifecycleOwner, NotifyCallback {

    private static final String MODULE = "UPHMBaseView";

    private UPHMManager mUPHMManager;

    public static final String TAG_CASHIER = "tag_cashier";
    /**
     * 15 * 1000L gives 15000, applied alike to connect, write and read timeouts.
     */
    public static final long TIME_OUT = 15 * 1000L;

    /**
     * Passes null attributes and defStyleAttr 0 through the two-argument constructor.
     */
    public UPHMBaseView(Context context) {
        this(context, null);
    }

    public UPHMBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPHMBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        PayLogUtils.i("HummerBase", MODULE, "create view");

        // Foundations are set up before the manager is created, and UPRavenUtil is initialised
        // last.
        initMfeFoundation(context);
        initHummer();
        UPRavenUtil.init(context);
    }

    private void initMfeFoundation(Context context) {
        if (context instanceof Activity) {
            MFEHummerAppManger.init(((Activity) context).getApplication());
        } else {
            // A non-Activity context cannot supply an Application here, so the init is skipped and
            // only a tracking event is recorded.
            MFETracker.trackEvent("1190", "tech_cashier_context", null);
        }
        // The client lives in the NetClientManger singleton under TAG_CASHIER, so only the first
        // view registers one and later views keep it, along with the Context that first view
        // passed in.
        if (NetClientManger.getInstance().getClient(TAG_CASHIER) == null) {
            NetClientManger.getInstance().putClient(TAG_CASHIER, createDefaultClient(context));
        }
    }

    /**
     * Takes the factory's "https" client, casts it to HttpRpcClient, and builds a client from it
     * with all three timeouts set to TIME_OUT.
     */
    public HttpRpcClient createDefaultClient(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        HttpRpcClient rpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("https");
        return rpcClient.newBuilder()
                .setConnectTimeout(TIME_OUT)
                .setWriteTimeout(TIME_OUT)
                .setReadTimeout(TIME_OUT)
                .build();
    }

    private void initHummer() {
        PayLogUtils.i("HummerBase", MODULE, "init UPHMManager");

        // Passing this view as the root makes the page render inside it.
        mUPHMManager = new UPHMManager(getContext(), this);
    }

    @Override
    public void injectData(Map<String, Object> data) {
        if (mUPHMManager != null && data != null) {
            mUPHMManager.injectData(data);
        }
    }

    /**
     * The manager is created in the constructor, so the warning branch is reached only if that
     * creation left it null.
     */
    public void setRouterFactory(RouterFactory factory) {
        if (mUPHMManager != null) {
            mUPHMManager.setRouterFactory(factory);
        } else {
            PayLogUtils.w("HummerBase", MODULE, "set router factory failed.");
        }
    }

    @Override
    public void evaluateJs(Uri uri) {
        // The manager is not null-checked; after a successful run, the view registers itself as
        // the notify receiver.
        mUPHMManager.evaluateJsViaUri(uri, new UPHMManager.EvaluateCallBack() {
            @Override
            public void onSuccess(JSValue result) {
                PayLogUtils.i("HummerBase", MODULE, "evaluateJs success.");
                mUPHMManager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onFailed() {
                PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed.");
            }
        });
    }

    @Override
    public void evaluateJs(String js) {
        // Same flow as the URI variant, but with the script given as source text.
        mUPHMManager.evaluateJs(js, new UPHMManager.EvaluateCallBack() {
            @Override
            public void onSuccess(JSValue result) {
                PayLogUtils.i("HummerBase", MODULE, "evaluateJs success.");
                mUPHMManager.injectNotify(UPHMBaseView.this);
            }

            @Override
            public void onFailed() {
                PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed.");
            }
        });
    }

    @Override
    public ILifecycle getILifecycle() {
        return mUPHMManager;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        PayLogUtils.i("HummerBase", MODULE, "view attached");

        // getILifecycle returns the manager, so this null check guards the willAppear call.
        if (getILifecycle() != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke willAppear");

            getILifecycle().willAppear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PayLogUtils.i("HummerBase", MODULE, "view detached");

        if (getILifecycle() != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke didComplete");

            // didComplete is sent before the JS context is destroyed, so the lifecycle call still
            // reaches a live context.
            getILifecycle().didComplete();
        }
        // mUPHMManager is dereferenced without a check, so detaching relies on the constructor
        // having created it.
        if (mUPHMManager.getHmJSContext() != null) {
            mUPHMManager.getHmJSContext().onDestroy();
        }
    }

    @Override
    public final void onNotify(JSONObject json) {
        // Final, so subclasses handle notifications only through handleNotify.
        PayLogUtils.i("HummerBase", MODULE, "receive notify data: " + json.toString());
        handleNotify(json);
    }

    /**
     * Returns the stored "sp_key_link_local" flag, which defaults to false when absent, and
     * returns false when there is no context.
     */
    protected boolean isLinkLocal() {
        if (getContext() == null) {
            return false;
        }
        return PaySharedPreferencesUtil.getBoolean(getContext(), "sp_key_link_local", false);
    }

}
