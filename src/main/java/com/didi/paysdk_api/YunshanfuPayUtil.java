/*
 * Passes payment starts and a wallet check to the YunShanFuInter service that DRouter resolves
 * under ALIAS_YUNSHANFU, looking it up anew on every call. This class has no presence check, so
 * false from checkWalletInstalled also covers a missing service. Failures are reported to RavenSdk
 * as error 1190.
 */
package com.didi.paysdk_api;

import android.app.Activity;
import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.yunshanfu.YunShanFuInter;
import com.didi.raven.RavenSdk;

public class YunshanfuPayUtil {

    /**
     * All signing fields are forwarded untouched, and only signInfo is used as the error detail
     * when no service is found; no result comes back to the caller.
     */
    public static void startPay(Activity activity, String appId, String signType, String signInfo, String orderId) {
        YunShanFuInter yunShanFuInter = DRouter.build(YunShanFuInter.class).setAlias("ALIAS_YUNSHANFU").getService();
        if (null != yunShanFuInter) {
            yunShanFuInter.startPay(activity, appId, signType, signInfo, orderId);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [startPay]", signInfo);
        }
    }

    /**
     * Same flow as startPay with extra bizId and xmlStr arguments, and signInfo is again the only
     * value logged on failure.
     */
    public static void starSEPay(Activity activity, String appId, String bizId, String xmlStr, String signInfo, String orderId) {
        YunShanFuInter yunShanFuInter = DRouter.build(YunShanFuInter.class).setAlias("ALIAS_YUNSHANFU").getService();
        if (null != yunShanFuInter) {
            yunShanFuInter.starSEPay(activity, appId, bizId, xmlStr, signInfo, orderId);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [starSEPay]", signInfo);
        }
    }

    /**
     * Logs with an empty detail and returns false when the service is absent.
     */
    public static boolean checkWalletInstalled(Context context) {
        YunShanFuInter yunShanFuInter = DRouter.build(YunShanFuInter.class).setAlias("ALIAS_YUNSHANFU").getService();
        if (null != yunShanFuInter) {
            return yunShanFuInter.checkWalletInstalled(context);
        } else {
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [checkWalletInstalled]", "");
        }
        return false;
    }
}
