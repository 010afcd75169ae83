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
        // part: pay4 (native prepay route of UniversalDispatchActivity)
        DRouter.registerRoute("/cashier/universal/prepay", "com.didi.pay.activity.HummerPrepayActivity");
    }
}
