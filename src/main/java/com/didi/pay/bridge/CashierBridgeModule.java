/*
 * Exposes cashier functions to a hybrid container as JS-callable methods. They record a
 * trace-colour string when WsgSecInfo reports debug, start Alipay signing, and dispatch a
 * universal payment through a router route whose activity result is returned to the JS callback.
 * The signing and payment calls resolve their Context through getContext's fallback chain, which
 * also writes the chosen context back into CommonCashierUtil.
 */
package com.didi.pay.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.cons.cons.UniversalParam;
import com.didi.cons.util.TraceUtil;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.RouterCallback;
import com.didi.hummer.HummerSDK;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.pay.CommonCashierUtil;
import com.didi.pay.util.AlipaySignUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashierBridgeModule extends BaseHybridModule {
    /**
     * Kept so getContext can fall back to the hosting activity's application context.
     */
    private HybridableContainer mHybridContainer;

    public CashierBridgeModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        this.mHybridContainer = hybridableContainer;
    }

    @JsInterface("traceColor")
    public void traceColor(JSONObject params) {
        // Outside debug the call does nothing, so UniversalParam.traceColorResult keeps its
        // previous value.
        if (!WsgSecInfo.isDebug()) {
            return;
        }
        String productName = params.optString("productName");
        String colorMethod = params.optString("colorMethod");
        String envNum = params.optString("envNum");
        JSONArray envNames = params.optJSONArray("envNames");
        // All four inputs must be present and the env list must be non-empty; otherwise nothing is
        // written.
        if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(colorMethod)
                && !TextUtils.isEmpty(envNum) && envNames != null && envNames.length() > 0) {
            int crcStrLen = 0;
            String crcStr = "";
            for (int i = 0; i < envNames.length(); i++) {
                String envName = envNames.optString(i);
                String envCrc32 = TraceUtil.getTraceCrc32(envName);
                // Only the first checksum's length is recorded. The length therefore describes
                // every segment only when all checksums are equally long; an empty first checksum
                // leaves it 0 until a non-empty one sets it.
                if (crcStrLen == 0) {
                    crcStrLen = envCrc32.length();
                }
                crcStr += envCrc32;
            }
            // For example, colorMethod "m", envNum "2" and two 8-character checksums c1 and c2
            // give "m28" followed by c1 and then c2.
            UniversalParam.traceColorResult = colorMethod + envNum + crcStrLen + crcStr;
        }
    }

    @JsInterface("alipaySign")
    public void alipaySign(JSONObject params, CallbackFunction callback) {
        // A null payload returns without invoking the callback.
        if (params == null) {
            return;
        }
        String bindType = params.optString("bind_type");
        String channelId = params.optString("channel_id");
        String productLine = params.optString("product_line");
        String productLineSign = params.optString("product_line_sign");
        String token = params.optString("token");
        // Fields missing from params become empty strings via optString and are passed on as they
        // are.
        AlipaySignUtil.getInstance(getContext()).sign(bindType, channelId, productLine,
                productLineSign, token, callback);
    }

    @JsInterface("openUniPay")
    public void unipay(final JSONObject params, final CallbackFunction callback) {
        if (params == null) {
            return;
        }
        try {
            String sign = params.optString("sign");
            String signType = params.optString("sign_type");
            String bizContent = params.optString("biz_content");
            String outTradeId = params.optString("out_trade_id");
            String outToken = params.optString("token");
            // With no token in params, the login store's token is used, or an empty string when
            // there is no store.
            if (TextUtils.isEmpty(outToken)) {
                outToken = OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken();
            }
            String wxAppId = params.optString("wxAppID");
            boolean isUsePrepay = params.optBoolean("isUsePrepay");
            JSONObject extInfo = params.optJSONObject("ext_info");

            // Keys are renamed for the route, for example sign_type becomes signType and
            // isUsePrepay becomes isPrepay. A missing ext_info puts null, which org.json treats as
            // removing the key.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", sign);
            jsonObject.put("signType", signType);
            jsonObject.put("bizContent", bizContent);
            jsonObject.put("outTradeId", outTradeId);
            jsonObject.put("outToken", outToken);
            jsonObject.put("wxAppid", wxAppId);
            jsonObject.put("extInfo", extInfo);
            jsonObject.put("isPrepay", isUsePrepay);
            // All parameters travel as one JSON string extra, and the outcome arrives later
            // through the activity callback.
            DRouter.build("/cashier/universalpay/dispatch")
                    .putExtra("universal_pay_params", jsonObject.toString())
                    .start(getContext(), new RouterCallback.ActivityCallback() {
                        @Override
                        public void onActivityResult(int achieveResultCode, Intent intent) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                if (intent != null) {
                                    // A missing code extra defaults to 2, the same code sent when
                                    // no result intent comes back.
                                    int code = intent.getIntExtra("code", 2);
                                    String message = intent.getStringExtra("message");
                                    jsonObject.put("code", code);
                                    jsonObject.put("message", message);
                                } else {
                                    jsonObject.put("code", 2);
                                    jsonObject.put("message", "");
                                }
                                // The callback may be null; the payment still starts, but its
                                // result is dropped.
                                if (callback != null) {
                                    callback.onCallBack(jsonObject);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Tries the context cached in CommonCashierUtil, then the container activity's application
     * context, then HummerSDK.appContext. It writes whatever it finds back into the cache, even
     * null, so later calls reuse it.
     */
    private Context getContext() {
        Context context = CommonCashierUtil.getContext();
        if (context == null) {
            if (mHybridContainer != null && mHybridContainer.getActivity() != null) {
                context = mHybridContainer.getActivity().getApplicationContext();
            }
        }
        if (context == null) {
            context = HummerSDK.appContext;
        }
        CommonCashierUtil.setContext(context);
        return context;
    }
}
