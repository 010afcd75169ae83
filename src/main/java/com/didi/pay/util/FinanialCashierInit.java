/*
 * Startup entry for the cashier: init runs the SDK version check, installs the four Mait JS
 * bundles and hands the context to the ICashierApplication service that DRouter finds under the
 * cashier alias. The version check and the bundle install use the application context, while
 * onCreate receives the context exactly as passed. A null context skips all of it.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.view.webview.PayBaseWebActivity;

public class FinanialCashierInit {

    public static void init(Context mContext) {
        if (mContext == null) {
            return;
        }
        isValidSdkVersion(mContext.getApplicationContext());
        fetchMaitBundle(mContext.getApplicationContext());

        ICashierApplication cashierApplication = DRouter.build(ICashierApplication.class).setAlias("alias_cashier").getService();
        if (cashierApplication != null) {
            cashierApplication.onCreate(mContext);
        }
    }

    /**
     * 设置ua
     */
    public static void setBusinessUA(String businessUA) {
        // The value goes into a static field, so it lasts for the life of the process until it is
        // replaced.
        PayBaseWebActivity.UA_EXTRA = businessUA;
    }

    private static boolean isValidSdkVersion(Context context) {
        return VersionUtil.isValidSdkVersion(context);
    }

    private static void fetchMaitBundle(Context context) {
        // Must run before the installl calls, because their version arguments are read from the
        // MaitUtil fields before installl's own initMaitVersion call runs.
        MaitUtil.initMaitVersion(context);
        MaitUtil.installl(context, MaitUtil.APPID_TRAVEL, MaitUtil.VERSION_TRAVEL, MaitUtil.ASSETS_DIR_TRAVEL);
        MaitUtil.installl(context, MaitUtil.APPID_NETCAR, MaitUtil.VERSION_NETCAR, MaitUtil.ASSETS_DIR_NETCAR);
        MaitUtil.installl(context, MaitUtil.APPID_GENERAL, MaitUtil.VERSION_GENERAL, MaitUtil.ASSETS_DIR_GENERAL);
        MaitUtil.installl(context, MaitUtil.APPID_PREPAY, MaitUtil.VERSION_PREPAY, MaitUtil.ASSETS_DIR_PREPAY);
    }

}
