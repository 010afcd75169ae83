/*
 * Sets up the cashier at startup: init stores the given context in a static field and runs the SDK
 * version check. It then sets the MaitUtil versions and installs four script bundles, all using
 * the application context. Last, it looks up an ICashierApplication service by alias through
 * DRouter and forwards onCreate to it.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.CommonInter;
import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.api.DRouter;
import com.didi.pay.util.MaitUtil;
import com.didi.pay.util.VersionUtil;

public class CommonCashierUtil implements CommonInter {

    private static Context sContext;

    @Override
    public void init(Context context) {
        sContext = context;
        //校验SDK版本
        isValidSdkVersion(context.getApplicationContext());
        //获取mait包
        fetchMaitBundle(context.getApplicationContext());
        // The lookup can return null when no service answers to the alias, so onCreate is only
        // called on a found instance, and it gets the original context rather than the application
        // context.
        ICashierApplication cashierApplication = DRouter.build(ICashierApplication.class).setAlias("alias_cashier").getService();
        if (cashierApplication != null) {
            cashierApplication.onCreate(context);
        }
    }
    /**
     * 校验SDK版本
     */
    private static boolean isValidSdkVersion(Context context){
        return VersionUtil.isValidSdkVersion(context);
    }

    /**
     * 获取MiaT包
     */
    private static void fetchMaitBundle(final Context context) {
        // Runs before the four installs, which each pass one of the MaitUtil version fields
        // alongside a bundle id and asset path.
        MaitUtil.initMaitVersion(context);
        MaitUtil.installl(context, "463581", MaitUtil.VERSION_TRAVEL, "JsBundles.cashier/travel");
        MaitUtil.installl(context, "637415", MaitUtil.VERSION_NETCAR, "JsBundles.cashier/netcar");
        MaitUtil.installl(context, "591836", MaitUtil.VERSION_GENERAL, "JsBundles.cashier/general");
        MaitUtil.installl(context, "613895", MaitUtil.VERSION_PREPAY, "JsBundles.cashier/prepay");
    }

    /**
     * Writes the same static field as init, so whichever runs last wins; getContext returns null
     * until either has run.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
