/*
 * Fetches an order's basic pay info and listens for pay-result pushes, delivering both through a
 * ResultCallback. getTravelOrderInfo stores the callback and posts the order parameters built by
 * buildBaseParams to the pay-info endpoint. It hands the response to handleHttpResult, which on
 * the UI thread maps it to payStatus, downgrade and blockType, or to an err entry. It then
 * registers a push listener once per instance. Pushes on topic 2304 are decoded as
 * UnifiedCashierMessage and forwarded to the most recently stored callback, except code 2 while a
 * cashier activity is in front.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.TravelOrderInfoInter;
import com.didi.hummer.HummerSDK;
import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.pay.router.AppManager;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;
import com.squareup.wire.Wire;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询订单的支付基础信息并监听支付结果推送，本身不具备支付能力
 */
public class OrderInfoUtil implements TravelOrderInfoInter {

    /**
     * Replaced on every getTravelOrderInfo call; the push listener always reports to the latest
     * one, while each HTTP reply goes to the callback passed with its own request.
     */
    private ResultCallback mResultCallback;
    /**
     * One map reused for every push, so a callback that keeps the reference sees its oid, code and
     * msg overwritten by later pushes.
     */
    private HashMap<String, Object> mResultMap = new HashMap<>();
    /**
     * Stays set after the first registration, so repeated getTravelOrderInfo calls never register
     * a second push listener.
     */
    private DPushLisenter mPushListener;

    @Override
    public void getTravelOrderInfo(Context context, String oid, String productId, final ResultCallback resultCallback) {
        mResultCallback = resultCallback;
        UPRavenUtil.init(HummerSDK.appContext);
        final long start = System.currentTimeMillis();
        // Raw map in the shape UPNetwork.convertToHttpRequest reads: baseURL, path, headers and
        // body.
        Map params = new HashMap();
        Map<String, String> baseParams = buildBaseParams(context, oid, productId);
        params.put("baseURL", UPBaseUrlFactory.getBaseUrl(0).chinaDomain());
        params.put("path", "/gulfstream/pay/v1/client/getPayBasicInfo");
        Map headers = new HashMap();
        headers.put("DidiCashier-Version", "5.2.9");
        params.put("headers", headers);
        params.put("body", baseParams);
        final HttpRequest httpRequest = UPNetwork.convertToHttpRequest(params);
        // If the request cannot be built, only a trace is emitted and the callback is never
        // invoked.
        if (httpRequest != null) {
            final String url = httpRequest.baseURL + httpRequest.path;
            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleHttpResult(resultCallback, o);
                    RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "", httpRequest.body, o, start, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    // An HttpError is not a JSONObject, so handleHttpResult reports it as failure
                    // with an err entry.
                    handleHttpResult(resultCallback, httpError);
                    UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(httpError, url));
                }
            });
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", "invoke get failed, request not valid");
            UPRavenUtil.trace("network_error", map);
        }
        // Runs whether or not the request could be built, so pushes can still reach the callback.
        initPushManager();
    }

    private void initPushManager() {
        if (mPushListener != null) {
            return;
        }
        mPushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public void pushBody(DPushBody dPushBody) {
                // Pushes without data are ignored, as are pushes that arrive while no callback is
                // stored.
                if (dPushBody == null || dPushBody.getData() == null || mResultCallback == null) {
                    return;
                }
                try {
                    // Decoding happens on the push thread; only the callback is moved to the UI
                    // thread.
                    final UnifiedCashierMessage message = new Wire().parseFrom(dPushBody.getData(), UnifiedCashierMessage.class);
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wire.get substitutes the message default when the push carries no
                            // code.
                            int code = Wire.get(message.code, UnifiedCashierMessage.DEFAULT_CODE);
                            // 收银台页面内不转发 code 为 2 的推送
                            if (!isInCashierPage() || code != 2) {
                                if (mResultMap == null) {
                                    mResultMap = new HashMap<>();
                                }
                                mResultMap.put("oid", Wire.get(message.oid, ""));
                                mResultMap.put("code", code);
                                mResultMap.put("msg", Wire.get(message.msg, ""));
                                // Pushes always report success as true; the outcome is carried in
                                // the code entry.
                                mResultCallback.onResult(true, mResultMap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A push that fails to decode is logged and dropped, so the callback hears
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public String topic() {
                return String.valueOf(2304);
            }
        };
        DPushManager.getInstance().registerPush(mPushListener);
    }

    /**
     * Checks the activity AppManager reports as current against the two cashier activity classes;
     * false when no activity is known.
     */
    private boolean isInCashierPage() {
        return AppManager.getAppManager() != null && AppManager.getAppManager().currentActivity() != null
                && (AppManager.getAppManager().currentActivity() instanceof HummerPayActivity || AppManager.getAppManager().currentActivity() instanceof HummerOneCarExternalActivity);
    }

    /**
     * Both _t and nonce_str come from separate phoneTimeLong calls, and uuid and suuid share
     * customId. token and lang are copied from the looked-up params, so either is null when that
     * lookup lacks it.
     */
    public static Map<String, String> buildBaseParams(Context context, String oid, String productId) {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("vcode", "" + WsgSecInfo.appVersionCode(context));
        baseParams.put("appversion", WsgSecInfo.appVersionName(context));
        Map<String, String> param = PayBaseParamUtil.getStringParams(context, Arrays.asList(new String[]{"lang", "token"}));
        baseParams.put("channel", SystemUtil.getChannelId());
        baseParams.put("datatype", "1");
        baseParams.put("_t", "" + WsgSecInfo.phoneTimeLong(context));
        baseParams.put("oid", oid);
        baseParams.put("product_id", productId);
        baseParams.put("token", param.get("token"));
        baseParams.put("nonce_str", WsgSecInfo.phoneTimeLong(context) + "");
        baseParams.put("uuid", WsgSecInfo.customId());
        baseParams.put("suuid", WsgSecInfo.customId());
        baseParams.put("lang", param.get("lang"));
        baseParams.put("app_uni_id", WsgSecInfo.packageName(context));
        baseParams.put("tc_terminal", HummerPayApolloUtils.getTcTerminal(WsgSecInfo.packageName(context)));
        return baseParams;
    }

    /**
     * Null input is traced and dropped without calling back, so a null HTTP response produces no
     * result.
     */
    private static void handleHttpResult(final ResultCallback callback, final Object object) {
        if (callback == null || object == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", "handleHttpResult failed, callback or object not valid");
            UPRavenUtil.trace("network_error", map);
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> result = new HashMap<>();
                // Only a JSONObject counts as success; it is reparsed through Gson into
                // BasicPayInfo, and three fields are copied out.
                if (object instanceof JSONObject) {
                    BasicPayInfo basicPayInfo = GsonUtil.fromJson(object.toString(), new TypeToken<BasicPayInfo>() {
                    }.getType());
                    result.put("payStatus", basicPayInfo.payStatus);
                    result.put("downgrade", basicPayInfo.downgrade);
                    result.put("blockType", basicPayInfo.blockType);
                    callback.onResult(true, result);
                } else {
                    // Any other object, such as an HttpError, is serialised with Gson and reported
                    // with success false.
                    result.put("err", GsonUtil.toJson(object));
                    callback.onResult(false, result);
                }
            }
        });
    }

}
