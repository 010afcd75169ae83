/*
 * Cashier view for the travel bundle. The constructor sets a PayRouterFactory and asks MaitUtil to
 * install the bundle. render either evaluates a script from a local development server or loads
 * the bundle through Mait; on success it evaluates the content and records the elapsed time with
 * the tracker, Raven and trackFP. handleNotify hands each script message to the listener set by
 * addListener, and also sends it out as a local broadcast.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

public class HummerExternalPayView extends UPCashierBaseView implements IHummerPayView {

    public static final String BUNDLE_NAME = "unipay.hummer.travel";
    public static final String BUNDLE_KEY = "unipay_hummer_general_travel";
    private static final String MODULE = "HummerGeneralPayView";
    /**
     * Set by addListener; while it is null, handleNotify skips the callback but still sends the
     * broadcast.
     */
    private PayListener mPayListener;

    public HummerExternalPayView(Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        // The install is requested at construction, so it starts before any render call.
        fetchBundle();
    }

    @Override
    public void addListener(PayListener listener) {
        this.mPayListener = listener;
    }

    @Override
    public void render() {
        if (WsgSecInfo.isDebugBoolean(getContext())) {
            // The script comes from localhost port 8000 only when WsgSecInfo reports debug and
            // isLinkLocal is true; in that case the Mait load is skipped.
            if (isLinkLocal()) {
                evaluateJs(Uri.parse("http://localhost:8000/" + BUNDLE_NAME + ".js"));
                return;
            }
        }

        // Start of the cost measured after the script is evaluated; for example, a start at 1000
        // ms and evaluation finished at 1350 ms gives a cost of 350.
        final long startTs = System.currentTimeMillis();
        Mait.load("463581", "mait://unipay.hummer.travel/unipay.hummer.travel.js", new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
                PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "Mait.load, onLoadPrepared isNeedWaiting: " + isNeedWaiting);
            }

            @Override
            public void onLoadSucceed(BundleResult result) {
                // A null result or empty script content counts as a failure: reportErr gets the
                // result's text, or a fixed note when the result itself is null.
                if (result != null && !TextUtils.isEmpty(result.jsContent)) {
                    evaluateJs(result.jsContent);
                    long cost = System.currentTimeMillis() - startTs;
                    PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "render finish, cost " + cost + "ms.");
                    PayTracker.getTracker().createEvent("hummer_statistics").subEvent("renderCost").module("unipay").attr("cost", cost).track();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("bundleInfo", result.toString());
                    map.put("cost", cost);
                    RavenSdk.getInstance().trackEvent("1190", "HummerExternalPayView_onJsLoaded_succ", map);
                    // Unlike the general view, the label passed to trackFP adds a " - second"
                    // suffix to the bundle URL.
                    trackFP("interactionTime", "可交互时间", "ms", "mait://unipay.hummer.travel/unipay.hummer.travel.js" + " - second", cost);
                } else {
                    reportErr(result == null ? "js content is null" : result.toString());
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // A null exception is reported with an empty info string.
                reportErr(e == null ? "" : e.getMessage());
            }

            private void reportErr(String info) {
                PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_NAME).track();
                UPRavenUtil.traceError("HummerExternalPayView_onJsLoaded_fail", info);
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
            // A missing code becomes -1, which HummerPayBizManager's listener only logs as
            // unknown, and a missing message becomes null.
            int code = message.optInt("code", -1);
            String msg = message.optString("message", null);
            Object objData = message.opt("data");
            mPayListener.onResult(code, msg, objData);
        }
        // The whole message is sent as a JSON string under the data extra, whether or not a
        // listener is set.
        Intent intent = new Intent();
        intent.putExtra("data", message.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 获取MiaT包
     */
    private void fetchBundle() {
        // Same bundle id, version field and asset path as the travel entry installed by
        // CommonCashierUtil.
        MaitUtil.installl(getContext().getApplicationContext(), "463581", MaitUtil.VERSION_TRAVEL, "JsBundles.cashier/travel");
    }

}
