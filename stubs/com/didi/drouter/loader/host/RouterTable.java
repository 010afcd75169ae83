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
        // part: pay3 (universal pay entry, CashierBridgeModule.openUniPay)
        DRouter.registerRoute("/cashier/universalpay/dispatch", "com.didi.pay.activity.UniversalDispatchActivity");
        // part: sdk4 (the scheme dispatcher's web page link, OneTravel://router/page/web?url=: a plain web page)
        DRouter.registerRoute("/page/web", "com.didi.pay.web.WebProxyActivity");
    }
}
