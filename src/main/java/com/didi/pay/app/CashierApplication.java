/*
 * Registered under the "premium" alias as an application delegate, so that when the host
 * application is created the financial cashier is initialized with the application-level context.
 */
package com.didi.pay.app;

import android.app.Application;
import android.content.Context;

import com.didi.pay.util.FinanialCashierInit;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = ApplicationDelegate.class, alias = "premium")
public class CashierApplication extends ApplicationDelegate {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        Context appContext = app.getApplicationContext();
        FinanialCashierInit.init(appContext);
    }
}
