/*
 * Hosts the pre-order cashier script with one fixed bundle. The constructor installs the prepay
 * package from assets under app id "613895". render() loads that package through Mait, or in a
 * debug build linked to a local server loads it from localhost, and then evaluates it.
 * handleNotify forwards script notifications to the listener. The listener belongs to each
 * instance and no broadcast receiver exists, so results arrive only through handleNotify.
 */
package com.didi.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 收银台预下单
 */
public class HummerPrePayView extends UPCashierBaseView implements IHummerPayView {

    private static final String MODULE = "HummerPrePayView";
    private static final String BUNDLE_NAME = "unipay.hummer.general.prepay";
    private static final String BUNDLE_KEY = "unipay_hummer_general_prepay";

    /**
     * Null until addListener is called; notifications that arrive before then are dropped.
     */
    private PayListener mPayListener;

    /**
     * Starts the package install at construction so the bundle can be ready when render runs.
     */
    public HummerPrePayView(Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        fetchBundle();
    }

    @Override
    public void addListener(PayListener listener) {
        mPayListener = listener;
    }

    @Override
    public void render() {
        // DEBUG 包且连接本地服务时不使用 jsbundle
        if (WsgSecInfo.isDebugBoolean(getContext()) && isLinkLocal()) {
            // In a debug build linked to the local server, the script is taken from localhost port
            // 8000 and Mait is bypassed.
            evaluateJs(Uri.parse("http://localhost:8000/unipay.hummer.general.prepay.js"));
            return;
        }
        final long startTs = System.currentTimeMillis();
        String url = "mait://unipay.hummer.general.prepay/unipay.hummer.general.prepay.js";
        // The app id must match the one passed to MaitUtil.installl in fetchBundle so the
        // installed package is the one loaded.
        Mait.load("613895", url, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogUtils.i("HummerPay", MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                if (bundleResult != null && !TextUtils.isEmpty(bundleResult.jsContent)) {
                    evaluateJs(bundleResult.jsContent);
                    // Covers the time from just before Mait.load until after evaluateJs, including
                    // any waiting for the package.
                    long cost = System.currentTimeMillis() - startTs;
                    PayLogUtils.i("HummerPay", MODULE, "render finish, cost " + cost + "ms.");
                    PayTracker.getTracker().createEvent("hummer_statistics")
                            .subEvent("renderCost")
                            .module("unipay")
                            .attr("cost", cost)
                            .track();

                    // In addition to the tracker event, a Raven event records the cost together
                    // with the BundleResult description.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cost", cost);
                    params.put("bundleInfo", bundleResult.toString());
                    RavenSdk.getInstance().trackEvent("1190", "HummerPrePayView_onJsLoaded_succ", params);
                    // The Mait url is reported as the page for the interaction-time metric.
                    trackFP("interactionTime", "可交互时间", "ms", url, cost);
                } else {
                    // An empty script counts as a failure and is reported with the BundleResult
                    // text.
                    String errMsg = bundleResult == null ? "js content is null" : bundleResult.toString();
                    reportErr(errMsg);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                PayLogUtils.i("HummerPay", MODULE, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportErr(e != null ? e.getMessage() : "");
            }

            // Shared by the empty-content and load-failure paths; it sends one tracker error event
            // and one Raven error for the prepay bundle.
            private void reportErr(String errMsg) {
                PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: unipay.hummer.general.prepay").track();
                UPRavenUtil.traceError("HummerPrePayView_onJsLoaded_fail", errMsg);
            }
        });
    }

    @Override
    public void handleNotify(JSONObject notifyJson) {
        if (mPayListener != null) {
            int code = notifyJson.optInt("code", -1);
            String msg = notifyJson.optString("message", null);
            Object data = notifyJson.opt("data");
            mPayListener.onResult(code, msg, data);
        }
    }

    private void fetchBundle() {
        MaitUtil.installl(getContext().getApplicationContext(), "613895", MaitUtil.VERSION_PREPAY, "JsBundles.cashier/prepay");
    }
}
