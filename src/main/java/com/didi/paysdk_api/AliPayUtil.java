/*
 * Static entry points that look up the AliPayInter service registered in DRouter under the alias
 * ALIAS_ALIPAY and forward each call to it. The lookup is repeated on every call, so no state is
 * kept between calls. When the lookup yields null, the pay methods report error 1190 to RavenSdk
 * with the order info as detail and return an empty result instead of throwing.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.alipay.AliPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtil {

    /**
     * Only tests the lookup, and logs nothing when the service is absent.
     */
    public static boolean isSupportAlipay() {
        return DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService() != null;
    }

    public static String pay(Activity activity, String orderInfo, boolean showLoading) {
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        if (null != aliPayInter) {
            return aliPayInter.pay(activity, orderInfo, showLoading);
        }
        RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [pay]", orderInfo);
        return "";
    }

    /**
     * Falls back to a new, empty, mutable HashMap rather than null.
     */
    public static Map<String, String> payV2(Activity activity, String orderInfo, boolean showLoading) {
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        if (null != aliPayInter) {
            return aliPayInter.payV2(activity, orderInfo, showLoading);
        }
        RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [payV2]", orderInfo);
        return new HashMap<>();
    }
}
