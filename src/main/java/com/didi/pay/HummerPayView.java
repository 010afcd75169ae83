/*
 * Hosts a cashier script inside a UPCashierBaseView. The constructor installs the script package
 * chosen by the current bundle name. render() then loads that package through Mait, or in a debug
 * build a localhost script, and evaluates it. Results reach a single PayListener either through
 * handleNotify or through a local broadcast with action PAYRESULT_ACTION. The bundle key, bundle
 * name and listener are static and shared by every instance, so the last constructor or
 * addListener call wins. getMaitAppId, getMaitVersion and getAssetsDir each branch on whether the
 * name equals BUNDLE_NAME.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HummerPayView extends UPCashierBaseView implements IHummerPayView {
    private static final String MODULE = "HummerPayView";

    /**
     * Static and overwritten by each constructor; every bundle-dependent helper reads the value
     * left by the most recent construction.
     */
    private static String mBundleKey = "Unipay_NetCar_China";
    private static String mBundleName = "unipay.netcar.new.cn";
    private static final String BUNDLE_NAME = "unipay.netcar.new.cn";
    private static final String BUNDLE_KEY = "Unipay_NetCar_China";

    /**
     * Static, so one registered listener serves all instances; while it is null, both broadcast
     * results and notifications are dropped.
     */
    private static PayListener mPayListener;
    public static final String PAYRESULT_ACTION = "com.garmetro.action.PAYRESULT";
    /**
     * Unregisters itself before doing anything else, so it delivers at most one result per
     * registration; onAttachedToWindow registers it again. For example, a "data" extra of
     * {"code":0,"message":"ok","data":{}} becomes onResult(0, "ok", {}), and a missing code
     * becomes -1.
     */
    private BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (mPayListener == null) return;
            String dataStr = intent.getStringExtra("data");
            if (dataStr == null) return;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(dataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Malformed JSON only prints a stack trace, and the broadcast is then ignored.
            if (jsonObject == null) return;

            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("message", "");
            Object data = jsonObject.opt("data");
            mPayListener.onResult(code, msg, data);
        }
    };

    /**
     * Initialises DRouter only when given an Activity, pins the netcar bundle defaults before
     * fetchBundle reads them, and registers the result receiver right away.
     */
    public HummerPayView(Context context) {
        super(context);
        initDrouter(context);
        mBundleKey = BUNDLE_KEY;
        mBundleName = BUNDLE_NAME;
        setRouterFactory(new PayRouterFactory());
        fetchBundle();
        initPayResultReceiver();
    }

    /**
     * Takes a caller-chosen bundle but falls back to the defaults when resetBundleInfo finds the
     * debug force-old switch on. This constructor registers no receiver itself; the receiver is
     * registered only once the view is attached.
     */
    public HummerPayView(Context context, String bundleKey, String bundleName) {
        super(context);
        mBundleKey = bundleKey;
        mBundleName = bundleName;
        resetBundleInfo();
        setRouterFactory(new PayRouterFactory());
        fetchBundle();
    }

    private void initDrouter(Context context) {
        if (context instanceof Activity) {
            DRouter.init(((Activity)context).getApplication());
        }
    }

    /**
     * Must run before fetchBundle so that the install step and render see the reverted name.
     */
    private void resetBundleInfo() {
        if (isUseOldCashierResource()) {
            mBundleKey = BUNDLE_KEY;
            mBundleName = BUNDLE_NAME;
        }
    }

    private void initPayResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAYRESULT_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mPayReceiver, intentFilter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initPayResultReceiver();
    }

    /**
     * Pairs with the registration in onAttachedToWindow so a detached view stops receiving pay
     * results.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPayReceiver);
    }

    @Override
    public void addListener(PayListener listener) {
        mPayListener = listener;
    }

    @Override
    public void render() {
        // DEBUG 包且连接本地服务时不使用 jsbundle
        if (WsgSecInfo.isDebugBoolean(getContext()) && isLinkLocal()) {
            // The debug shared-preference switch picks the netcar script instead of the travel
            // script on the local server at port 8000.
            if (isForceOldCashier()) {
                evaluateJs(Uri.parse("http://localhost:8000/unipay.netcar.new.cn.js"));
            } else {
                evaluateJs(Uri.parse("http://localhost:8000/unipay.hummer.travel.js"));
            }
            return;
        }
        final long startTs = System.currentTimeMillis();
        String path = "";
        // The netcar path is used for BUNDLE_NAME or the debug force-old case, the travel path for
        // "unipay.hummer.travel"; any other name leaves the path empty and render does nothing.
        if (BUNDLE_NAME.equals(mBundleName) || isUseOldCashierResource()) {
            path = "mait://unipay.netcar.new.cn/unipay.netcar.new.cn.js";
        } else if ("unipay.hummer.travel".equals(mBundleName)) {
            path = "mait://unipay.hummer.travel/unipay.hummer.travel.js";
        }

        if (TextUtils.isEmpty(path)) return;
        final String finalUrl = path;
        // The app id comes from the same bundle-name check that fetchBundle used, so the load
        // targets the package installed at construction.
        Mait.load(getMaitAppId(), path, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogUtils.i("HummerPay", MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                if (bundleResult != null && !TextUtils.isEmpty(bundleResult.jsContent)) {
                    evaluateJs(bundleResult.jsContent);
                    // Measured from before Mait.load to after evaluateJs, so it covers any waiting
                    // for the package plus script evaluation.
                    long cost = System.currentTimeMillis() - startTs;
                    PayLogUtils.i("HummerPay", MODULE, "render finish, cost " + cost + "ms.");
                    PayTracker.getTracker().createEvent("hummer_statistics")
                            .subEvent("renderCost")
                            .module("unipay")
                            .attr("cost", cost)
                            .track();
                    trackFP("interactionTime", "可交互时间", "ms", finalUrl, cost);
                } else {
                    // A result with empty jsContent is treated as a failure and reported with its
                    // toString.
                    String errMsg = bundleResult == null ? "js content is null" : bundleResult.toString();
                    reportErr(errMsg);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                PayLogUtils.i("HummerPay", MODULE, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportErr(e != null ? e.getMessage() : "");
            }

            private void reportErr(String errMsg) {
                PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.netcar.new.cn").track();
                UPRavenUtil.traceError("HummerPayView_onJsLoaded_fail", errMsg);
            }
        });
    }

    /**
     * True only in debug builds with the force-old switch set, so release builds never take this
     * branch.
     */
    private boolean isUseOldCashierResource() {
        return WsgSecInfo.isDebugBoolean(getContext()) && isForceOldCashier();
    }

    /**
     * Unlike the broadcast path, a missing message becomes null here rather than an empty string;
     * notifyJson must be non-null.
     */
    @Override
    public void handleNotify(JSONObject notifyJson) {
        if (mPayListener != null) {
            int code = notifyJson.optInt("code", -1);
            String msg = notifyJson.optString("message", null);
            Object data = notifyJson.opt("data");
            mPayListener.onResult(code, msg, data);
        }
    }

    /**
     * Uses the application context so the install does not hold the view's context.
     */
    private void fetchBundle() {
        MaitUtil.installl(getContext().getApplicationContext(), getMaitAppId(), getMaitVersion(), getAssetsDir());
    }

    /**
     * Any name other than BUNDLE_NAME, including the travel bundle, maps to the second app id.
     */
    private String getMaitAppId() {
        if (BUNDLE_NAME.equals(mBundleName)) {
            return "637415";
        } else {
            return "463581";
        }
    }

    private String getMaitVersion() {
        if (BUNDLE_NAME.equals(mBundleName)) {
            return MaitUtil.VERSION_NETCAR;
        } else {
            return MaitUtil.VERSION_TRAVEL;
        }
    }
    private String getAssetsDir() {
        if (BUNDLE_NAME.equals(mBundleName)) {
            return "JsBundles.cashier/netcar";
        } else {
            return "JsBundles.cashier/travel";
        }
    }

    /**
     * Reads the "sp_key_old_test" preference, defaulting to false when it is unset or there is no
     * context.
     */
    protected boolean isForceOldCashier() {
        if (getContext() != null)
            return PaySharedPreferencesUtil.getBoolean(getContext(), "sp_key_old_test", false);
        else
            return false;
    }
}
