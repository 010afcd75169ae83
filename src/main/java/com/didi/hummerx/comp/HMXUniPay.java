/*
 * Copies a page's order map into UniversalPayParams and starts the general cashier, with type 0
 * for a normal order and TYPE_PREPAY for a prepay one. When the cashier calls onFinish, the page's
 * callback gets a map with code, msg and extra. Both close methods close the same general cashier.
 */
package com.didi.hummerx.comp;

import android.app.Activity;
import android.content.Context;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Hummer "UniPay": opens the universal cashier for a page's order (the same order fields the H5
 * pay module reads) and answers the page with {code, msg, extra} when the cashier ends; a prepay
 * order opens it with type 3.
 */
public class HMXUniPay {
    private static final int TYPE_PREPAY = 3;

    private final Context mContext;

    public HMXUniPay(Context context) {
        mContext = context;
    }

    public void openUniPay(Map<String, Object> params, JSCallback callback) {
        open(params, 0, callback);
    }

    public void openUniPrepay(Map<String, Object> params, JSCallback callback) {
        open(params, TYPE_PREPAY, callback);
    }

    public void closePay() {
        UniversalPayAPI.closeGeneralCashier();
    }

    public void closePrePay() {
        // Same call as closePay: prepay and normal orders both open the general cashier.
        UniversalPayAPI.closeGeneralCashier();
    }

    private void open(Map<String, Object> params, int type, final JSCallback callback) {
        UniversalPayParams payParams = new UniversalPayParams();
        payParams.sign = value(params, "sign");
        payParams.signType = value(params, "sign_type");
        payParams.bizContent = value(params, "biz_content");
        payParams.outTradeId = value(params, "out_trade_id");
        payParams.outToken = value(params, "token");
        payParams.wxAppid = value(params, "wxAppID");
        payParams.type = type;
        // The activity is passed only when the held context is one; otherwise the cashier gets
        // null.
        UniversalPayAPI.startGeneralCashier(mContext instanceof Activity ? (Activity) mContext : null, payParams, new AbsUniversalCallBack() {
            @Override
            public void onFinish(int code, String msg, HashMap<String, Object> extra) {
                // Without a callback the cashier still runs; only the answer is dropped.
                if (callback != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("code", code);
                    result.put("msg", msg);
                    result.put("extra", extra);
                    callback.call(result);
                }
            }
        });
    }

    /**
     * A null map, a missing key or a null value gives "", and any other value gives its
     * String.valueOf text, so no field is set to null.
     */
    private static String value(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
