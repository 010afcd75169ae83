/*
 * Stand-in for the DRouter build step's route table: page paths the code starts, with the
 * activity that answers each.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.api.DRouter;

public final class RouterTable {

    private RouterTable() {
    }

    public static void load() {
        // Universal pay entry, CashierBridgeModule.openUniPay
        DRouter.registerRoute("/cashier/universalpay/dispatch", "com.didi.pay.activity.UniversalDispatchActivity");
        // Native prepay route of UniversalDispatchActivity
        DRouter.registerRoute("/cashier/universal/prepay", "com.didi.pay.activity.HummerPrepayActivity");
        // self-driving scheme handler, debug builds: restarts the home page
        DRouter.registerHandler("/poi_content", "com.didi.nav.driving.entrance.spi.SelfDrivingSchemeDelegate");
        DRouter.registerHandler("/poi_top_list", "com.didi.nav.driving.entrance.spi.SelfDrivingSchemeDelegate");
        // The scheme dispatcher's web page link, OneTravel://router/page/web?url=: a plain web page
        DRouter.registerRoute("/page/web", "com.didi.pay.web.WebProxyActivity");
    }
}
