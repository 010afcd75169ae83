/*
 * Registered under the "premium" alias as a deferred startup task. Its init step runs the same
 * cashier initialization as the application delegate, while the before and after hooks add
 * nothing.
 */
package com.didi.pay.app;

import android.content.Context;

import com.didi.pay.util.FinanialCashierInit;
import com.didi.sdk.app.initialize.idle.DeferTask;
import com.didi.sdk.app.initialize.idle.ImmediateTask;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = DeferTask.class, alias = "premium")
public class CashierDeferTask implements ImmediateTask {
    @Override
    public Context beforeInit(Context context) {
        return context;
    }

    @Override
    public Context init(Context context) {
        // A null context is handed back unchanged and initialization is skipped.
        if (context == null) {
            return context;
        }
        FinanialCashierInit.init(context);
        return context;
    }

    @Override
    public boolean afterInit(Context context) {
        return false;
    }
}
