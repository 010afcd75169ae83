/*
 * Front for the WxPayInter service that DRouter resolves under ALIAS_WXPAY, covering app
 * registration, payment, signing, capability checks and a mini-program verification. Each method
 * looks the service up again. When the lookup yields null, it reports error 1190 to RavenSdk with
 * a bracketed tag and an identifying argument, then returns false, an empty string or nothing. The
 * boolean checks therefore return false both for a real negative answer and for a missing service,
 * and only isSupportWxpay tests presence without logging. registeApp and unregistApp are forwarded
 * in whatever order the caller uses, and this class keeps no record of registration.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class WxPayUtil {

    public static boolean isSupportWxpay() {
        return DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService() != null;
    }

    /**
     * The appID is also the error detail when no service is found, so it appears in the RavenSdk
     * report.
     */
    public static void registeApp(Context context, String appID) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.registeApp(context, appID);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [registeApp]", appID);
        }
    }

    /**
     * Takes no arguments, so the error detail is an empty string.
     */
    public static void unregistApp() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.unregistApp();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [unregistApp]", "");
        }
    }

    /**
     * Forwards the raw map; the caller passes all payment fields in this one HashMap and gets no
     * return value or callback from this layer.
     */
    public static void pay(HashMap<String, Object> params) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.pay(params);
        } else {
            // The params are turned into JSON only on this failure path, for the error detail.
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [pay]", new JSONObject(params).toString());
        }
    }

    /**
     * Same flow as pay but forwards to payHK, and the map is likewise converted with JSONObject
     * only when the service is absent.
     */
    public static void payHK(HashMap<String, Object> params) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.payHK(params);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [payHK]", new JSONObject(params).toString());
        }
    }

    /**
     * Defaults to false when the service is missing. The isSupportPayHK, isSupportFreePay and
     * isSupportZZFFreePay checks below follow the same pattern, each logging its own tag.
     */
    public static boolean isSupportPay() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.isSupportPay();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPay]", "");
        }
        return false;
    }

    public static boolean isSupportPayHK() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.isSupportPayHK();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPayHK]", "");
        }
        return false;
    }

    public static boolean isSupportFreePay() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.isSupportFreePay();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportFreePay]", "");
        }
        return false;
    }

    public static boolean isSupportZZFFreePay() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.isSupportZZFFreePay();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportZZFFreePay]", "");
        }
        return false;
    }

    /**
     * The signing parameters arrive already serialized as JSON text and are passed on unchanged;
     * the same text is the error detail.
     */
    public static void sign(String jsonParams) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.sign(jsonParams);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [sign]", jsonParams);
        }
    }

    public static void signNew(String jsonParams) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.signNew(jsonParams);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", jsonParams);
        }
    }

    /**
     * The two ids are joined into one detail string, so arguments "b1" and "q9" give businessType
     * = b1, query = q9.
     */
    public static void zffSign(String businessType, String queryId) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.zffSign(businessType, queryId);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]",
                    "businessType = " + businessType + ", query = " + queryId);
        }
    }

    /**
     * The int type is concatenated into the detail text, so type 2 appears as miniProgType = 2
     * next to the id and path.
     */
    public static void verifyWithMiniApp(String miniProgId, int type, String facePath) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            wxPayInter.verifyWithMiniApp(miniProgId, type, facePath);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]",
                    "miniProgId = " + miniProgId + ", miniProgType = " + type + ", path = " + facePath);
        }
    }

    /**
     * Returns an empty string rather than null when the service is missing, so callers comparing
     * the result need no null check.
     */
    @Deprecated
    public static String getVersion(Context mContext) {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.getVersion(mContext);
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [getVersion]", "");
        }
        return "";
    }

    /**
     * Returns false with no service, the same as a service reporting that the app is not
     * installed.
     */
    public static boolean isInstall() {
        WxPayInter wxPayInter = DRouter.build(WxPayInter.class).setAlias("ALIAS_WXPAY").getService();
        if (null != wxPayInter) {
            return wxPayInter.isInstall();
        } else {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isInstall]", "");
        }
        return false;
    }
}
