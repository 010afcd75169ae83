/*
 * Exposes two payment entry points to web pages. Each copies fields from the JSON parameter into
 * UniversalPayParams and starts the matching screen of UniversalPayAPI. Both report the result
 * through payCallback as {"code": 1} for success or {"code": 2} otherwise.
 */
package com.garmetro.charge.hybrid;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.api.impl.UniversalCallBack;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModule extends AbstractHybridModule {
    public PayModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("uniPay")
    public void uniPay(JSONObject param, final CallbackFunction callback) {
        // A null param returns without ever invoking the callback.
        if (null == param) {
            return;
        }

        try {

            UniversalPayParams params = new UniversalPayParams();
            params.sign = param.optString("sign");
            params.signType = param.optString("sign_type");
            params.bizContent = param.optString("biz_content");
            params.outTradeId = param.optString("out_trade_id");
            params.outToken = param.optString("token");
            params.wxAppid = param.optString("wxAppID");

            // Exceptions thrown while building the params or starting the cashier are caught and
            // dropped, and the callback is not invoked in that case.
            UniversalPayAPI.startGeneralCashier(getActivity(), params, new AbsUniversalCallBack() {
                @Override
                public void onFinish(int code, String msg, HashMap<String, Object> extra) {
                    // Only code 1 counts as success; any other code, such as 0 or -1, is reported
                    // to the page as 2.
                    if (code == 1) {
                        payCallback(1, callback);
                    } else {
                        payCallback(2, callback);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends {"code": code} to the page; callback must not be null.
     */
    private void payCallback(int code, CallbackFunction callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            callback.onCallBack(object);
        } catch (JSONException e) {

        }
    }

    @JsInterface("guarantyPay")
    public void guarantyPay(JSONObject param, final CallbackFunction callback) {
        // Reads pay_token rather than the signing fields used by uniPay.
        UniversalPayParams params = new UniversalPayParams();
        params.outTradeId = param.optString("out_trade_id");
        params.payToken = param.optString("pay_token");
        params.outToken = param.optString("token");

        UniversalPayAPI.startGuarantyActivity(getActivity(), params, new UniversalCallBack() {
            @Override
            public void onSuccess() {
                payCallback(1, callback);
            }

            @Override
            public void onCancel() {
                payCallback(2, callback);
            }
        });
    }
}
