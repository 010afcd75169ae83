/*
 * Runs a withholding-sign flow from one process-wide instance. sign() stores the request fields
 * and callback in instance state, then getSignInfo asks the server for a sign page. goSign
 * registers a one-shot local broadcast receiver and opens that page with an intent. When the
 * broadcast arrives, the receiver unregisters itself and getSignStatus starts polling the status
 * endpoint, with continueGetSignStatus re-querying until sign_status is 1 or the poll counter runs
 * out. Each outcome reaches the stored CallbackFunction as a JSON object built by
 * getCallbackValue, and a second sign() before the first finishes replaces the fields and callback
 * that pending requests read.
 */
package com.didi.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipaySignUtil {

    /**
     * Holds the context given to the first getInstance call; later calls with another context do
     * not change it. It is used for the broadcast manager, for starting the sign activity and for
     * reading the app version.
     */
    private Context mContext;
    private BroadcastReceiver aliSignBR;

    private AlipaySignUtil(Context context) {
        mContext = context;
        // Handles one broadcast per registration: it unregisters itself before querying status, so
        // each goSign must register it again and later broadcasts are not received here.
        aliSignBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
                // mChannelId is read when the broadcast arrives, so it holds the channel from the
                // latest sign() call rather than the one in effect when goSign ran.
                getSignStatus(mChannelId);
            }
        };
    }

    /**
     * Poll counter starts at 1 and is reset to 1 when a flow starts and on success or HTTP
     * failure.
     */
    private int mPollTimes = 1;
    /**
     * These request fields are copied from the latest sign() call and read by both getSignInfo and
     * getSignStatus. Each stays empty until the first call.
     */
    private String mBindType = "";
    private String mChannelId = "";
    private String mProductLine = "";
    private String mProductLineSign = "";
    /**
     * When this is null or empty, both requests fall back to the token held by the login store.
     */
    private String mToken;

    /**
     * Receives every result of the flow. While it is null no result is reported, and
     * continueGetSignStatus also stops polling.
     */
    private CallbackFunction mCallback;
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile AlipaySignUtil sInstance;
    /**
     * Guards the one-time PayHttpManager setup done in init.
     */
    private static volatile boolean isInit = false;

    /**
     * Creates the instance on first use and runs init before the constructor, so the HTTP manager
     * is set up before any request can be made.
     */
    public static final AlipaySignUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlipaySignUtil.class){
                if (sInstance == null) {
                    init(context);
                    sInstance = new AlipaySignUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the poll counter to 1 so a new flow gets the full polling budget, then fetches the
     * sign URL. The arguments stay in fields because the asynchronous callbacks and the broadcast
     * receiver read them later.
     */
    public void sign(String bindType, String channelId, String productLine, String productLineSign, String token, CallbackFunction callback) {
        mBindType = bindType;
        mChannelId = channelId;
        mCallback = callback;
        mProductLine = productLine;
        mProductLineSign = productLineSign;
        mToken = token;
        mPollTimes = 1;
        getSignInfo(bindType, channelId);
    }

    /**
     * Is not synchronized itself; it is only reached from inside the locked block of getInstance.
     */
    private static void init(Context mContext) {
        if (isInit) {
            return;
        }
        PayHttpManager.getInstance().init(mContext, HummerBase.getDefaultHttpConfig());
        isInit = true;
    }

    private void getSignInfo(String bindType, String channelId) {
        try {
            Map params = new HashMap<>();
            final Map headerParams = getHeaders();
            final String baseURL = "https://pay.cashier.example";
            Map bodyParams = new HashMap();
            // A non-empty token from sign() is used; an empty one falls back to the logged-in
            // user's token.
            bodyParams.put("token", TextUtils.isEmpty(mToken) ? OneLoginFacade.getStore().getToken() : mToken);
            bodyParams.put("bind_type", bindType);
            bodyParams.put("channel_id", channelId);
            bodyParams.put("datatype", "1");
            bodyParams.put("suuid", WsgSecInfo.customId());
            // Builds the return link from the app's package name, and the server receives it
            // together with the sign request.
            bodyParams.put("return_url", "didipasnger://"+WsgSecInfo.packageName()+"_financial_cashier_alipay_pay_back");
            bodyParams.put("appversion", UPContext.getVersionName(mContext));
            bodyParams.put("product_line", mProductLine);
            bodyParams.put("product_line_sign", mProductLineSign);
            // Assembles the request in the map shape that convertToHttpRequest reads: baseURL,
            // path, headers and body.
            params.put("baseURL", baseURL);
            params.put("path", "/web_wallet/passenger/withholdSign");
            params.put("headers", headerParams);
            params.put("body", bodyParams);
            final HttpRequest httpRequest = convertToHttpRequest(params);

            // Conversion errors were already traced inside convertToHttpRequest. The flow ends
            // here without calling back.
            if (httpRequest == null) {
                return;
            }

            final String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.i("HummerBase", "UPNetwork", "invoke post, url = " + url);
            PayHttpManager.getInstance().get(url, httpRequest.headers, httpRequest.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "", httpRequest.body, result, 0L, System.currentTimeMillis(), 0);
                                JSONObject jsonObject = (JSONObject) result;
                                int errno = jsonObject.optInt("errno");
                                // errno 10608 is reported straight to the callback as success
                                // without opening any sign page. errno 0 opens the returned
                                // sign_url_new, and any other errno reports failure.
                                if (10608 == errno){
                                    if (mCallback != null) {
                                        mCallback.onCallBack(getCallbackValue(true, null));
                                    }
                                } else if (errno == 0) {
                                    // getString throws when sign_url_new is missing, and that
                                    // exception lands in the catch below, which reports failure.
                                    String signUrl = jsonObject.getString("sign_url_new");
                                    goSign(signUrl);
                                } else {
                                    if (mCallback != null) {
                                        mCallback.onCallBack(getCallbackValue(false, null));
                                    }
                                }
                            } catch (Exception exce) {
                                // This catch also takes the ClassCastException raised when the
                                // result is not a JSONObject.
                                reportErr(exce);
                                if (mCallback != null) {
                                    mCallback.onCallBack(getCallbackValue(false, exce));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpError exception) {
                            // Traced, then reported to the caller as a failure.
                            UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(exception, url));
                            if (mCallback != null) {
                                mCallback.onCallBack(getCallbackValue(false, exception));
                            }
                        }
                    }
            );
        } catch (Exception exception) {
            // Exceptions while building or sending the request are only reported to tracking; the
            // callback is not invoked on this path.
            reportErr(exception);
        }
    }

    /**
     * Tracks an error event that carries the current uid and the exception text built by
     * CommonUtil.reportException.
     */
    private void reportErr(Throwable throwable){
        Map<String, Object> errEventMap = new HashMap<>();
        errEventMap.put("uid", OneLoginFacade.getStore().getUid());
        errEventMap.put("errmsg",  CommonUtil.reportException(throwable));
        RavenSdk.getInstance().trackEvent("1190", "tech_alipay_sign_error", errEventMap);
    }

    /**
     * The receiver must be registered before the activity starts so the broadcast sent on return
     * is not missed. If startActivity throws, the receiver is unregistered and failure is reported.
     */
    private void goSign(String url) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.garmetro.action.EXTERNAL_INTENT");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // Needed because mContext need not be an Activity: Android rejects startActivity from
            // a non-activity context unless this flag is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            if (mCallback != null) {
                mCallback.onCallBack(getCallbackValue(false, e));
            }
        }
    }

    /**
     * Sends one status query that carries the current poll count. The response goes to
     * continueGetSignStatus, which decides whether to query again.
     */
    private void getSignStatus(String channelId) {
        try {
            Map params = new HashMap<>();
            final Map headerParams = getHeaders();
            final String baseURL = "https://pay.cashier.example";
            Map bodyParams = new HashMap();
            bodyParams.put("token", TextUtils.isEmpty(mToken) ? OneLoginFacade.getStore().getToken() : mToken);
            // The count is captured when the body is built, and continueGetSignStatus increments
            // only after calling here. So the broadcast-triggered query and the first re-query
            // both send 1, and the next re-query sends 2.
            bodyParams.put("polling_times", mPollTimes);
            bodyParams.put("channel_id", channelId);
            bodyParams.put("suuid", WsgSecInfo.customId());
            bodyParams.put("appversion", UPContext.getVersionName(mContext));

            bodyParams.put("productline", mProductLine);
            bodyParams.put("product_line_sign", mProductLineSign);
            params.put("baseURL", baseURL);
            params.put("path", "/web_wallet/passenger/withholdPollingQuery");
            params.put("headers", headerParams);
            params.put("body", bodyParams);
            final HttpRequest httpRequest = convertToHttpRequest(params);

            if (httpRequest == null) {
                return;
            }

            final String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.i("HummerBase", "UPNetwork", "invoke post, url = " + url);
            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            continueGetSignStatus(result);
                            RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "", httpRequest.body, result, 0L, System.currentTimeMillis(), 0);
                        }

                        @Override
                        public void onFailure(HttpError exception) {
                            UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(exception, url));
                            if (mCallback != null) {
                                mCallback.onCallBack(getCallbackValue(false, exception));
                            }
                            mPollTimes = 1;
                        }
                    });
        } catch (Exception exception) {
        }
    }

    /**
     * Handles each status response: sign_status 1 reports success and resets the counter.
     * Otherwise it queries again while mPollTimes is below 11, then reports failure with the last
     * response. Re-queries go out at counter values 1 through 10, so at most 11 queries follow one
     * broadcast.
     */
    private void continueGetSignStatus(Object result) {
        // A null or non-JSONObject result stops polling without calling back.
        if (result == null || !(result instanceof JSONObject)) {
            return;
        }
        if (mCallback != null) {
            JSONObject jsonObject = (JSONObject) result;
            if (jsonObject.optInt("sign_status") == 1) {
                mCallback.onCallBack(getCallbackValue(true, result));
                mPollTimes = 1;
            } else {
                if (mPollTimes < 11) {
                    getSignStatus(mChannelId);
                    mPollTimes++;
                } else {
                    mCallback.onCallBack(getCallbackValue(false, result));
                }
            }
        }
    }

    /**
     * Fixed headers sent with both the sign-info request and the status request.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("DidiCashier-Version", "5.2.9");
        headerParams.put("mfe_biz_from", "cashier");
        return headerParams;
    }

    /**
     * Turns a map with baseURL, path, headers and body keys into an HttpRequest, copying headers
     * and body into new HashMaps. A missing path or baseURL leaves that field null. Returns null
     * for a null map or when reading the map throws, after tracking and tracing the error.
     */
    public static HttpRequest convertToHttpRequest(Map map) {
        if (map == null) {
            return null;
        }

        HttpRequest httpRequest = new HttpRequest();
        try {
            JSValueParamWrapper wrapper = new JSValueParamWrapper(map);
            httpRequest.path = wrapper.getString("path", null);
            httpRequest.baseURL = wrapper.getString("baseURL", null);
            if (wrapper.getMap("headers") != null) {
                httpRequest.headers = new HashMap(wrapper.getMap("headers"));
            }
            if (wrapper.getMap("body") != null) {
                httpRequest.body = new HashMap(wrapper.getMap("body"));
            }
        } catch (Exception exception) {
            PayTracker.getTracker().createErrorEvent("hummer_error", "convert error.", "").exception(exception).track();
            String errMsg = CommonUtil.reportException(exception);
            UPRavenUtil.traceError("convert error", errMsg);
            httpRequest = null;
        }
        return httpRequest;

    }

    /**
     * Builds the callback payload: code 1 with the signing-succeeded message or code 0 with the
     * signing-failed message. info holds the Gson JSON of result, or an empty string when result
     * is null.
     */
    private JSONObject getCallbackValue(boolean isSuccess, Object result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", isSuccess ? 1 : 0);
            object.put("message", isSuccess ? "签约成功" : "签约失败");
            object.put("info", result == null ? "" : GsonUtil.toJson(result));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return object;
    }
}
