/*
 * Exposes payment SDK entry points to Hummer JavaScript as the component DDPHummerAdapter. Each
 * method turns its JS inputs into the SDK's parameter objects with one shared Gson instance and
 * calls DiDiPaySDK with HummerSDK's application context. The SDK result is relayed to the JS
 * callback through callbackJs, which discards it when no callback was given. openPage first maps
 * the scene field to a PageType and picks one of three SDK pages; startPay reports only a status
 * code, while the other methods forward the SDK's three result values unchanged.
 */
package com.valrelin.didipay.hummer.bridge;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.google.gson.Gson;

import java.util.Map;

@Component(value = "DDPHummerAdapter")
public class DDPHummerAdapter {

    /**
     * Shared by all calls, so no parser is built per request.
     */
    private static final Gson GSON = new Gson();//json解析

    @JsMethod(value = "startPay")
    public static void startPay(HummerContext mHummerContext, String payParams, final JSCallback callback) {
        // payParams is the raw JSON text from JS; its fields are decoded straight into the SDK's
        // pay params.
        DDPSDKPayParams mPayParams = GSON.fromJson(payParams, DDPSDKPayParams.class);
        DiDiPaySDK.startPay(HummerSDK.appContext, mPayParams, new DiDiPayCallBack() {
            @Override
            public void onSuccess() {
                // JS receives a single argument, the status code, for each of the three outcomes.
                callbackJs(callback, DDPSDKCode.DDPSDKCodeSuccess);
            }

            @Override
            public void onFailed() {
                callbackJs(callback, DDPSDKCode.DDPSDKCodeFail);
            }

            @Override
            public void onCancel() {
                callbackJs(callback, DDPSDKCode.DDPSDKCodeCancel);
            }
        });
    }

    @JsMethod(value = "openPage")
    public static void openPage(Map<String, Object> params, final JSCallback callback) {
        PageType pageType = getPageType(params);
        // Page types without a case, including UNKNOW from an absent or unmatched scene, reach no
        // SDK call, so the callback is never invoked.
        switch (pageType) {
            case QUICKPAY:
            case WALLETBALANCE:
            case PAYORDERSETTING:
            case MANAGECARD:
                // The generic map is turned back into JSON and decoded so its keys fill the typed
                // params; pageType is then set from the resolved scene because these four types
                // share one params class.
                DDPSDKCommonPageParams mCommonPageParams = GSON.fromJson(GSON.toJson(params),DDPSDKCommonPageParams.class);
                mCommonPageParams.pageType = pageType;
                // The SDK's three result values are passed to JS in the same order.
                DiDiPaySDK.openCommonPage(HummerSDK.appContext, mCommonPageParams, (i, s, map) -> callbackJs(callback, i, s, map));
                break;
            case SIGNCARD:
                DDPSDKSignCardPageParams mSignCardPageParams = GSON.fromJson(GSON.toJson(params),DDPSDKSignCardPageParams.class);
                DiDiPaySDK.openSignPage(HummerSDK.appContext, mSignCardPageParams, (i, s, map) -> callbackJs(callback, i, s, map));
                break;
            case BINDCARD:
                DDPSDKBindCardParams mBindCardParams = GSON.fromJson(GSON.toJson(params),DDPSDKBindCardParams.class);
                DiDiPaySDK.openBindCardPage(HummerSDK.appContext, mBindCardParams, (i, s, map) -> callbackJs(callback, i, s, map));
                break;
        }
    }

    @JsMethod(value = "openNativeWeb")
    public static void openNativeWeb(String pageUrl, String channelCode, Map<String,String> map, final JSCallback callback) {
        // URL, channel code and string map go to the SDK as given; the result is relayed like the
        // openPage results.
        DiDiPaySDK.openPageByUrl(HummerSDK.appContext, pageUrl, channelCode, map, (i, s, resultMap) -> callbackJs(callback, i, s, resultMap));
    }

    @JsMethod(value = "verifyPassword")
    public static void verifyPassword(String params,final JSCallback callback) {
        DDPSDKVerifyPwdPageParams verifyPwdPageParams = GSON.fromJson(params, DDPSDKVerifyPwdPageParams.class);
        DiDiPaySDK.verifyPassword(HummerSDK.appContext,verifyPwdPageParams, (i, s, map) -> callbackJs(callback, i, s, map));
    }


    /**
     * The varargs become the JS callback's arguments in order; a null callback silently drops the
     * result.
     */
    private static void callbackJs(JSCallback callback, Object... args) {
        if (callback != null) {
            callback.call(args);
        }
    }

    /**
     * Resolves the scene entry to a PageType by comparing it with each type's getType(); with a
     * scene of 3, the type whose getType() is 3 is returned, and an absent key or no match leaves
     * UNKNOW.
     */
    private static PageType getPageType(Map<String, Object> params) {
        PageType result = PageType.UNKNOW;
        if (params != null && params.containsKey("scene")) {
            try {
                // Gson numbers (e.g. 3.0) are read by their int value; other values are parsed as
                // text, and an unparsable one makes the catch return UNKNOW.
                Object sceneValue = params.get("scene");
                int scene = sceneValue instanceof Number ? ((Number) sceneValue).intValue()
                        : Integer.parseInt(String.valueOf(sceneValue));
                // Stops at the first matching type, so declaration order decides between equal
                // codes.
                for (PageType type : PageType.values()) {
                    if (type.getType() == scene) {
                        result = type;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
