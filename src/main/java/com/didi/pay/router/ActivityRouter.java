/*
 * Routes in-app pay URLs. Only URLs containing "unipay.hummer.travel" are handled; any other URL
 * starts nothing and never calls the callback. For a matching URL, values from extInfo are copied
 * into the parameter map from HummerPayParamsUtils. That map is serialized to JSON as the
 * "universal_pay_params" extra, and HummerOneCarExternalActivity is started for a result that goes
 * back through RouteCallback. An Apollo experiment flag decides whether every extInfo entry is
 * copied or only a fixed set of keys.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.util.HummerPayParamsUtils;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

/**
 * 应用内跳转
 */
public class ActivityRouter implements IPayRouter {

    private static final String MODULE = "PayWebRouter";

    /**
     * Last URL passed to route and returned by getUrl; it is set even when the URL is not handled.
     */
    private String url;
    private PayRouterFactory.RouteInterceptor mRouteInterceptor;

    public ActivityRouter(PayRouterFactory.RouteInterceptor routeInterceptor) {
        this.mRouteInterceptor = routeInterceptor;
    }

    @Override
    public void route(final Context context, String url, Map<String, Object> extInfo, final RouteCallback callback) {
        this.url = url;
        // Requires a non-null url, and extInfo must be non-null for the matching branches.
        if(url.contains("unipay.hummer.travel")){
            Intent intent = new Intent(context, HummerOneCarExternalActivity.class);
            // Only the value "1" selects copying every entry; the default "0" applies when the
            // config has no value and leads to the selected-keys branch.
            if ("1".equals(ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "unipay_receive_all_param", "0"))) {
                // After the full copy, orderID is also stored under "oid", and productLine is
                // parsed into an int "bid". A non-numeric value such as "12a" is skipped silently,
                // leaving any existing "bid" as it was.
                putParams(extInfo);
                String orderId = (String) extInfo.get("orderID");
                if (!TextUtils.isEmpty(orderId)) {
                    HummerPayParamsUtils.getmParams().getParam().put("oid", orderId);
                }
                if (extInfo.get("productLine") != null && !TextUtils.isEmpty(extInfo.get("productLine").toString())) {
                    try {
                        int bid = Integer.parseInt(extInfo.get("productLine").toString());
                        HummerPayParamsUtils.getmParams().getParam().put("bid", bid);
                    } catch (Exception e) {

                    }
                }
            }else {
                // payInfo and tradeInfo are copied only as non-empty maps, and the string keys
                // only when non-empty; a value of an unexpected type throws ClassCastException at
                // its cast. Nothing in this method removes keys already in the map.
                Map payInfo = (Map) extInfo.get("payInfo");
                if (payInfo != null && payInfo.size() > 0) {
                    HummerPayParamsUtils.getmParams().getParam().put("payInfo", payInfo);
                }
                Map tradeInfo = (Map) extInfo.get("tradeInfo");
                if (tradeInfo != null && tradeInfo.size() > 0) {
                    HummerPayParamsUtils.getmParams().getParam().put("tradeInfo", tradeInfo);
                }
                String didipayChannelId = (String) extInfo.get("didipayChannelId");
                if (!TextUtils.isEmpty(didipayChannelId)) {
                    HummerPayParamsUtils.getmParams().getParam().put("didipayChannelId", didipayChannelId);
                }
                String orderId = (String) extInfo.get("orderID");
                if (!TextUtils.isEmpty(orderId)) {
                    HummerPayParamsUtils.getmParams().getParam().put("oid", orderId);
                }
                if (extInfo.get("productLine") != null && !TextUtils.isEmpty(extInfo.get("productLine").toString())) {
                    try {
                        int bid = Integer.parseInt(extInfo.get("productLine").toString());
                        HummerPayParamsUtils.getmParams().getParam().put("bid", bid);
                    } catch (Exception e) {

                    }
                }
                String token = (String) extInfo.get("token");
                if (!TextUtils.isEmpty(token)) {
                    HummerPayParamsUtils.getmParams().getParam().put("token", token);
                }
            }
            // The whole map is serialized at this point, so the extra also holds any keys already
            // in it.
            intent.putExtra("universal_pay_params", new Gson().toJson(HummerPayParamsUtils.getmParams().getParam()));
            // context must be an Activity. RESULT_OK reports true and any other code reports
            // false, each with the returned data passed through IntentUtil.getIntent.
            ActivityLauncher.init((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (callback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onResult(true, IntentUtil.getIntent(data));
                        } else {
                            callback.onResult(false, IntentUtil.getIntent(data));
                        }
                    }
                }
            });
        }

    }

    /**
     * Copies every entry and overwrites keys that already exist; null values are copied as they
     * are, and a null or empty map does nothing.
     */
    private void putParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<String, Object>> it =
                params.entrySet().iterator();
        if (it == null) {
            return;
        }

        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();

            if (entry == null) {
                continue;
            }

            HummerPayParamsUtils.getmParams().getParam().put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void destroy() {
        // Finishes an activity through AppManager, independently of whether route started one.
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
