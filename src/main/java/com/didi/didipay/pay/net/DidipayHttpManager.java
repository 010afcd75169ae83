/*
 * Keeps one shared instance that the pay sheet points at an order through init. Each request sends
 * that order's fields from orderParams plus its own fields. The JSON answer becomes a response
 * object published on DidipayEventBus. A network failure also publishes a response, with error
 * code -1 and a fixed message, so the listening page hears back either way. init must run before
 * any request, because mService is built there.
 */
package com.didi.didipay.pay.net;

import android.content.Context;

import com.didi.didipay.pay.activity.DidipayBaseActivity;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The pay server's requests for the order being paid (DidipayTask's pay params): pay info, coupons,
 * prepay and the pay result. Each answer is published on DidipayEventBus for the open pay page.
 * The server is the system property "didi.pay.server" (the local server in tests), else the product's.
 */
public class DidipayHttpManager {

    public static final String EVENT_PAY_INFO = "didipay_event_get_pay_info";

    /**
     * There is one instance per process. Each init overwrites mPayParams and mService, so opening
     * another sheet replaces the previous order.
     */
    private static final DidipayHttpManager INSTANCE = new DidipayHttpManager();
    private static final Gson GSON = new Gson();

    private IDidipayRpcHttpService mService;
    private DDPSDKPayParams mPayParams;

    public static DidipayHttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DDPSDKPayParams payParams) {
        mPayParams = payParams;
        String server = System.getProperty("didi.pay.server", "https://pay.example");
        // The base URL is the chosen server followed by "/didipay/". The service is built on the
        // application context.
        mService = new RpcServiceFactory(context.getApplicationContext())
                .newRpcService(IDidipayRpcHttpService.class, server + "/didipay/");
    }

    /** The user's ticket of the order being paid. */
    public String getTicket() {
        return mPayParams == null ? null : mPayParams.token;
    }

    public Map<String, String> getExtInfo() {
        // This never returns null: a missing order or extInfo gives a new empty map. An existing
        // extInfo is returned itself, so changes to it reach the pay params.
        return mPayParams == null || mPayParams.extInfo == null ? new HashMap<String, String>() : mPayParams.extInfo;
    }

    private HashMap<String, Object> orderParams() {
        // With no order set, the map stays empty. With an order set, every order field is put,
        // even when its value is null.
        HashMap<String, Object> params = new HashMap<>();
        if (mPayParams != null) {
            params.put("token", mPayParams.token);
            params.put("merchant_id", mPayParams.merchant_id);
            params.put("prepay_id", mPayParams.prepay_id);
            params.put("out_trade_no", mPayParams.out_trade_no);
            params.put("noncestr", mPayParams.noncestr);
            params.put("timestamp", mPayParams.timestamp);
            params.put("sign_type", mPayParams.sign_type);
            params.put("sign", mPayParams.sign);
        }
        return params;
    }

    /** The order's pay info for the selected pay methods; published as EVENT_PAY_INFO. */
    public void getPayInfo(String selectedDetail, String payToken) {
        HashMap<String, Object> params = orderParams();
        // Null selections are sent as empty strings, so both fields are always present.
        params.put("pay_type_detail", selectedDetail == null ? "" : selectedDetail);
        params.put("pay_pwd_token", payToken == null ? "" : payToken);
        mService.getPayInfo(params, callback(object -> {
            // error_code falls back to -1 when the answer lacks it. A missing data object leaves
            // payInfo null, so listeners can get a response with no pay info.
            DidipayPayInfoResponse response = base(object, new DidipayPayInfoResponse());
            JSONObject data = object.optJSONObject("data");
            response.payInfo = data == null ? null : GSON.fromJson(data.toString(), DidipayGetPayInfo.class);
            DidipayEventBus.getPublisher().publish(EVENT_PAY_INFO, response);
        }, () -> DidipayEventBus.getPublisher().publish(EVENT_PAY_INFO, failed(new DidipayPayInfoResponse()))));
    }

    /** The order's coupons; published under the caller's event name. */
    public void getCouponInfo(final String event, String selectedDetail, int page) {
        HashMap<String, Object> params = orderParams();
        params.put("pay_type_detail", selectedDetail == null ? "" : selectedDetail);
        params.put("page", page);
        mService.getCouponInfo(params, callback(object -> {
            JSONObject data = object.optJSONObject("data");
            // Coupon answers carry no error fields. A missing data object and a network failure
            // both publish an empty DidipayCouponInfo, whose discounts list is null.
            DidipayEventBus.getPublisher().publish(event,
                    data == null ? new DidipayCouponInfo() : GSON.fromJson(data.toString(), DidipayCouponInfo.class));
        }, () -> DidipayEventBus.getPublisher().publish(event, new DidipayCouponInfo())));
    }

    /** Pays the order with the verified password token; the answer is published as EVENT_PREPAY. */
    public void prepay(String payToken, String payTypeDetail, String faceSessionId) {
        HashMap<String, Object> params = orderParams();
        params.put("pay_pwd_token", payToken == null ? "" : payToken);
        params.put("pay_type_detail", payTypeDetail == null ? "" : payTypeDetail);
        // session_id is sent only when a face session exists. A null id leaves the field out
        // entirely, unlike the empty-string fields above.
        if (faceSessionId != null) {
            params.put("session_id", faceSessionId);
        }
        // Gson maps the whole prepay answer onto DidipayQueryInfoResponse, unlike getPayInfo,
        // which reads the error fields by hand.
        mService.prepay(params, callback(object -> DidipayEventBus.getPublisher().publish(DidipayBaseActivity.EVENT_PREPAY,
                queryInfo(object)), () -> DidipayEventBus.getPublisher().publish(DidipayBaseActivity.EVENT_PREPAY,
                failed(new DidipayQueryInfoResponse()))));
    }

    /** The order's pay result; published as EVENT_QUERY (error 511 while it is still being paid). */
    public void query() {
        mService.query(orderParams(), callback(object -> {
            DidipayResultInfoResponse response = GSON.fromJson(object.toString(), DidipayResultInfoResponse.class);
            DidipayEventBus.getPublisher().publish(DidipayBaseActivity.EVENT_QUERY, response);
        }, () -> DidipayEventBus.getPublisher().publish(DidipayBaseActivity.EVENT_QUERY, failed(new DidipayResultInfoResponse()))));
    }

    private static DidipayQueryInfoResponse queryInfo(JSONObject object) {
        return GSON.fromJson(object.toString(), DidipayQueryInfoResponse.class);
    }

    private static <T extends com.didi.didipay.pay.net.response.DidipayBaseResponse> T base(JSONObject object, T response) {
        // optInt gives -1 when error_code is missing or not numeric. failed uses the same -1, so a
        // malformed answer looks like a failed request.
        response.error_code = object.optInt("error_code", -1);
        response.error_msg = object.optString("error_msg");
        return response;
    }

    private static <T extends com.didi.didipay.pay.net.response.DidipayBaseResponse> T failed(T response) {
        response.error_code = -1;
        response.error_msg = "网络请求失败";
        return response;
    }

    private interface Answer {
        void on(JSONObject object);
    }

    /**
     * Adapts the RPC callback to two actions: a parsed JSON answer runs answer, and an IOException
     * runs failure.
     */
    private static RpcService.Callback<JSONObject> callback(final Answer answer, final Runnable failure) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                answer.on(object);
            }

            @Override
            public void onFailure(IOException e) {
                failure.run();
            }
        };
    }
}
