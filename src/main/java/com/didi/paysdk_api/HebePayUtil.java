/*
 * Routes payment, new-style payment and password-free setup calls to the HebePayInter service that
 * DRouter resolves under ALIAS_HEBEPAY, resolving it again on every call. Each method takes its
 * own callback type: HebeCallBack for payNew, PayCallBack for pay and FreePwdCallBack for freePwd.
 * With no service, the method logs error 1190 to RavenSdk and returns without calling the
 * callback, so the caller must not count on it to end the flow.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;
import com.didi.paysdk_business_base.hebe.HebeCallBack;
import com.didi.paysdk_business_base.hebe.HebePayInter;
import com.didi.paysdk_business_base.hebe.PayCallBack;
import com.didi.raven.RavenSdk;

public class HebePayUtil {

    /**
     * Tests presence only and reports nothing when absent.
     */
    public static boolean isSupportHebepay() {
        return DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService() != null;
    }

    public static void payNew(Activity activity, String orderInfo, HebeCallBack hebeCallBack) {
        HebePayInter hebepayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if (null != hebepayInter) {
            hebepayInter.payNew(activity, orderInfo, hebeCallBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [payNew]", orderInfo);
        }
    }

    /**
     * No order info exists here, so the error detail is an empty string.
     */
    public static void freePwd(Activity activity, final FreePwdCallBack freePwdCallBack) {
        HebePayInter hebepayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if (null != hebepayInter) {
            hebepayInter.freePwd(activity, freePwdCallBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [freePwd]", "");
        }
    }

    public static void pay(Activity activity, String orderInfo, final PayCallBack payCallBack) {
        HebePayInter hebepayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if (null != hebepayInter) {
            hebepayInter.pay(activity, orderInfo, payCallBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [pay]", orderInfo);
        }
    }
}
