/*
 * Forwards payment requests to the DcepPayInter service that DRouter resolves under ALIAS_DCEPPAY,
 * looking it up fresh on every call. When no service is found, pay only logs error 1190 with the
 * order info to RavenSdk, so the given CallBack is never invoked.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayInter;
import com.didi.raven.RavenSdk;

public class DcepPayUtil {

    public static boolean isSupportDceppay() {
        return DRouter.build(DcepPayInter.class).setAlias("ALIAS_DCEPPAY").getService() != null;
    }

    public static void pay(Activity activity, String orderInfo, CallBack callBack) {
        DcepPayInter dcepPayInter = DRouter.build(DcepPayInter.class).setAlias("ALIAS_DCEPPAY").getService();
        if (null != dcepPayInter) {
            dcepPayInter.pay(activity, orderInfo, callBack);
        } else {
            RavenSdk.getInstance().trackError("1190", "dceppaysdk's method not found. [pay]", orderInfo);
        }
    }
}
