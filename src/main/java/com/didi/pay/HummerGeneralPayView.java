/*
 * Cashier view for the general bundle. The constructor sets a PayRouterFactory and asks MaitUtil
 * to install the bundle. render takes the script from a local development server in debug with a
 * local link, or otherwise from Mait; it evaluates the content and records render time to the
 * tracker, Raven and trackFP. handleNotify passes script messages only to the listener set through
 * addListener; no broadcast is sent.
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

public class HummerGeneralPayView extends UPCashierBaseView implements IHummerPayView {
    private static final String BUNDLE_NAME = "unipay.hummer.general";
    private static final String BUNDLE_KEY = "unipay_hummer_general";
    private static final String MODULE = "HummerGeneralPayView";
    /**
     * Set by addListener; with no listener set, messages from the script are dropped.
     */
    private PayListener mPayListener;

    public HummerGeneralPayView(Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        // The install is requested at construction, before any render call, with the general
        // bundle's id and version field.
        fetchBundle();
    }

    @Override
    public void addListener(PayListener listener) {
        this.mPayListener = listener;
    }

    @Override
    public void render() {
        if (WsgSecInfo.isDebugBoolean(getContext())) {
            // Both checks must hold: WsgSecInfo must report debug and isLinkLocal must be true;
            // then the Mait load never runs.
            if (isLinkLocal()) {
                evaluateJs(Uri.parse("http://localhost:8000/" + BUNDLE_NAME + ".js"));
                return;
            }
        }

        // Start of the cost reported on success; for example, a start at 2000 ms and evaluation
        // done at 2400 ms gives a cost of 400.
        final long startTs = System.currentTimeMillis();
        Mait.load("591836", "mait://unipay.hummer.general/unipay.hummer.general.js", new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult result) {
                // An empty or missing script is handled like a load failure and goes to reportErr
                // with the result's text.
                if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                    evaluateJs(result.jsContent);
                    long cost = System.currentTimeMillis() - startTs;
                    PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "render finish, cost " + cost + "ms.");
                    PayTracker.getTracker().createEvent("hummer_statistics").subEvent("renderCost").module("unipay").attr("cost", cost).track();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("bundleInfo", result.toString());
                    map.put("cost", cost);
                    RavenSdk.getInstance().trackEvent("1190", "HummerGeneralPayView_onJsLoaded_succ", map);
                    trackFP("interactionTime", "可交互时间", "ms", "mait://unipay.hummer.general/unipay.hummer.general.js", cost);
                } else {
                    reportErr(result == null ? "js content is null" : result.toString());
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // Unlike the travel view, this view also writes the failure to the pay log before
                // reporting it.
                PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                reportErr(e != null ? e.getMessage() : "");
            }

            private void reportErr(String info) {
                PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_NAME).track();
                UPRavenUtil.traceError("HummerGeneralPayView_onJsLoaded_fail", info);
            }
        });
    }

    /**
     * 处理h5消息
     *
     * @param message 消息内容{code: xx, message: xx, data: {...} }
     */
    @Override
    public void handleNotify(JSONObject message) {
        if (mPayListener != null) {
            // A missing code defaults to -1 and a missing message to null; data is passed on as
            // whatever JSON value it holds, possibly null.
            int code = message.optInt("code", -1);
            String msg = message.optString("message", null);
            Object objData = message.opt("data");
            mPayListener.onResult(code, msg, objData);
        }
    }

    /**
     * 获取MiaT包
     */
    private void fetchBundle() {
        // Matches the general entry installed by CommonCashierUtil.
        MaitUtil.installl(getContext().getApplicationContext(), "591836", MaitUtil.VERSION_GENERAL, "JsBundles.cashier/general");
    }
}
