/*
 * Bridges Hummer script calls to the payment verification feature from DidiAuthFactory. init
 * stores a weakly held Context, call shows a verify dialog on it, getOpenid fetches an openid, and
 * release drops the reference. Both entry points read unifiedProductId from the script's params
 * map through JSValueParamWrapper. Both report back by passing a Gson-built JSON string to the
 * JSCallback. Because sContext is shared static state, init must run before either call, and the
 * Context must be an Activity because both calls cast it.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hummer 支付场景相关方法，调用支付验证组件
 */
public class UPPayVerify {
    private static final String MODULE = "UPPayVerify";
    /**
     * Held weakly so the stored Activity can still be collected. A collected reference makes call
     * take its error path, while release also nulls the field itself.
     */
    private static WeakReference<Context> sContext;

    /** 初始化 Context */
    public static void init(Context context) {
        sContext = new WeakReference<>(context);
    }

    /**
     * 显示弹框
     */
    public static void call(Map params, final JSCallback callback, Map<String, Object> extras) {
        // Only an Activity can host the dialog. A missing init, a released or collected reference,
        // or a non-Activity Context all fall to the else branch, which logs and tracks the error
        // but never invokes the callback.
        if (sContext != null && (sContext.get() != null && sContext.get() instanceof Activity)) {
            VerifyParam param = new VerifyParam();
            JSValueParamWrapper wrapper = new JSValueParamWrapper(params);
            // When unifiedProductId is absent, productLine keeps whatever default VerifyParam
            // gives it; -1 is only the fallback handed to getInt.
            if (wrapper.contains("unifiedProductId")) {
                param.productLine = wrapper.getInt("unifiedProductId", -1);
            }

            PayLogUtils.i("HummerPay", MODULE, "showVerifyDialog, productLine: " + param.productLine);
            DidiAuthFactory.createVerifyFeature().showVerifyDialog((Activity) sContext.get(), param, new VerifyCallback() {
                @Override
                public void onSuccess(int channelId, String authCode) {
                    PayLogUtils.i("HummerPay", MODULE, "onSuccess, channelId: " + channelId);
                    // The authCode is not forwarded; the script learns only that verification
                    // passed and which channelId did it.
                    if (callback != null) {
                        callResult(true, channelId, callback);
                    }
                }

                @Override
                public void onFailure(int channelId, int errCode) {
                    PayLogUtils.i("HummerPay", MODULE, "onFailure, channelId: " + channelId + ", errCode: " + errCode);
                    // errCode is only logged; the script receives code 1 together with the
                    // channelId.
                    if (callback != null) {
                        callResult(false, channelId, callback);
                    }
                }
            });

        } else {
            PayLogUtils.e("HummerPay", MODULE, "call failed, sContext not valid.");
            PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayVerify failed", "call failed, sContext not valid.").track();
            UPRavenUtil.traceError(MODULE + "_" + "call", "call failed, sContext not valid");
            return;
        }

    }


    /**
     * Unlike call, this checks only that sContext is non-null, not that it still holds an
     * Activity. It encodes code as the strings "0" and "1" rather than numbers. The callback is
     * invoked on every path without a null check, so it must be non-null.
     */
    public static void getOpenid(Map params, final JSCallback callback) {
        String app = "";
        // -1 is what reaches getOpenid when unifiedProductId is absent; app likewise stays "" when
        // the app key is missing.
        int productLine = -1;
        JSValueParamWrapper wrapper = new JSValueParamWrapper(params);
        if (wrapper.contains("app")) {
            app = wrapper.getString("app", "");
        }
        if (wrapper.contains("unifiedProductId")) {
            productLine = wrapper.getInt("unifiedProductId", -1);
        }
        PayLogUtils.i("HummerPay", MODULE, "getOpenid app: " + app + ", unifiedProductId: " + productLine);
        if (sContext == null) {
            PayLogUtils.e("HummerPay", MODULE, "getOpenid failed, sContext not valid.");
            Map result = new HashMap();
            result.put("code", "1");
            callback.call(new Gson().toJson(result));
            return;
        }
        DidiAuthFactory.createVerifyFeature().getOpenid((Activity) sContext.get(), app, productLine, new VerifyOpenidCallback() {
            @Override
            public void onSuccess(String openid) {
                Map result = new HashMap();
                result.put("code", "0");
                // A success produces a JSON object with code "0" and the openid string.
                result.put("openid", openid);
                callback.call(new Gson().toJson(result));
            }

            @Override
            public void onFailure(String errmsg) {
                // errmsg is dropped, so a failure yields only a code of "1".
                Map result = new HashMap();
                result.put("code", "1");
                callback.call(new Gson().toJson(result));
            }
        });
    }

    /**
     * 回调结果
     * @param success 是否验证通过
     * @param channelId 验证到哪个认证方式
     * @param callback Hummer 的回调
     */
    private static void callResult(boolean success, int channelId, JSCallback callback) {
        // For a pass on channel 3, this emits an object with the number 0 as code and
        // data.channelId 3. A failure on the same channel differs only in code 1.
        Map map = new HashMap();
        map.put("code", success ? 0 : 1);
        Map data = new HashMap();
        data.put("channelId", channelId);
        map.put("data", data);
        callback.call(new Gson().toJson(map));
    }

    /** release 组件 */
    public static void release() {
        // After this, call and getOpenid take their invalid-context paths until init runs again.
        if (sContext != null) {
            sContext.clear();
            sContext = null;
        }
    }
}
