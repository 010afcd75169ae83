/*
 * Facade over the DiDiPayInter service that DRouter resolves under ALIAS_DIDIPAY, used to start
 * payments, open pages, verify the user and read risk parameters. Every method repeats the same
 * lookup with nothing cached, so a service registered later is picked up by the next call. If the
 * lookup returns null, the method sends error 1190 to RavenSdk with a bracketed method tag and one
 * identifying argument as detail. It then returns a fixed default, or simply returns for void
 * methods. On that path no DiDiPayCallBack or DiDiPayCompleteCallBack is called, so a caller
 * waiting on a callback gets no answer.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiDiPayUtil {

    /**
     * Unlike the forwarding methods, this check logs nothing when the service is absent, so it can
     * test availability before other calls without producing error reports.
     */
    public static boolean isSupportDidipay() {
        return DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService() != null;
    }

    /**
     * The callback is passed through unchanged, and the service decides when it fires; with no
     * service, startPay(ctx, "o1", cb) logs detail "o1" and cb is never called.
     */
    public static void startPay(Context context, String orderInfo, final DiDiPayCallBack didiPayCallBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.startPay(context, orderInfo, didiPayCallBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startPay]", orderInfo);
        }
    }

    public static void openCommonPage(Context context, String exp, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.openCommonPage(context, exp, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openCommonPage]", exp);
        }
    }

    /**
     * The map is forwarded as is when the service exists and is turned into JSON only on the
     * failure path, where the detail reads like url = <url>, extInfo = {"k":"v"} for a map holding
     * k to v.
     */
    public static void openPageByUrl(Context context, String url, String orderInfo, Map<String, String> map,
                              final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.openPageByUrl(context, url, orderInfo, map, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openPageByUrl]",
                    "url = " + url + ", extInfo = " + new JSONObject(map).toString());
        }
    }

    public static void openBindCardPage(Context context, String exp, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.openBindCardPage(context, exp, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openBindCardPage]", exp);
        }
    }

    public static void openSignPage(Context context, String exp, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.openSignPage(context, exp, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openSignPage]", exp);
        }
    }

    public static void verifyPassword(Context context, String exp, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.verifyPassword(context, exp, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [verifyPassword]", exp);
        }
    }

    public static void startFaceAuth(Context context, String exp, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.startFaceAuth(context, exp, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startFaceAuth]", exp);
        }
    }

    /**
     * Returns the service's string, or the literal "{}" (an empty JSON object) when no service is
     * registered, so the result always parses as JSON. On that path jsonObject.toString() is
     * called, so a null argument would throw a NullPointerException.
     */
    public static String transPageParams(JSONObject jsonObject) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            return didiPayInter.transPageParams(jsonObject);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [transPageParams]", jsonObject.toString());
        }
        return "{}";
    }

    /**
     * Falls back to a new, empty, mutable HashMap rather than null, so callers can iterate or add
     * to the result without a null check. The error detail is an empty string because there is no
     * argument to report.
     */
    public static Map<String, String> getRiskParams(Context context) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            return didiPayInter.getRiskParams(context);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [getRiskParams]", "");
        }
        return new HashMap<>();
    }

    public static void handleBiometricPay(Context context, String url, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.handleBiometricPay(context, url, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [handleBiometricPay]", url);
        }
    }

    /**
     * This overload takes the params as a string plus a separate object map, and only the string
     * goes into the error detail.
     */
    public static void signPayChannel(Context context, String params, HashMap<String, Object> map,
                                      HashMap<String, String> extInfoMap,
                                      final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.signPayChannel(context, params, map, extInfoMap, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", params);
        }
    }

    /**
     * Here params is a map, so Gson serializes it for the error detail; a map holding a to 1 gives
     * {"a":1}. Java chooses between the two overloads by argument count and types alone.
     */
    public static void signPayChannel(Context context, HashMap<String, Object> params, HashMap<String, String> extInfoMap,
                                      final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.signPayChannel(context, params, extInfoMap, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", new Gson().toJson(params));
        }
    }

    /**
     * Forwards the url and callback untouched, and logs the url alone when the service is missing.
     */
    public static void openResultPageWithParams(final Context context, final String url, final DiDiPayCompleteCallBack callBack) {
        DiDiPayInter didiPayInter = DRouter.build(DiDiPayInter.class).setAlias("ALIAS_DIDIPAY").getService();
        if (null != didiPayInter) {
            didiPayInter.openResultPageWithParams(context, url, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openResultPageWithParams]", url);
        }
    }
}
