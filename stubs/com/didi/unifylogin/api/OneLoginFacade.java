/*
 * Stand-in for the login SDK's static facade: the host's way to the SDK's store, action, function
 * and config APIs (one LoginFacadeApi; the SPI registry that would hand it out is not built).
 */
package com.didi.unifylogin.api;

import android.content.Context;

public class OneLoginFacade {

    private static final ILoginFacade FACADE = new LoginFacadeApi();

    public static void init(Context context) {
        FACADE.init(context);
    }

    public static ILoginStoreApi getStore() {
        return FACADE.getStore();
    }

    public static ILoginActionApi getAction() {
        return FACADE.getAction();
    }

    public static ILoginFunctionApi getFunction() {
        return FACADE.getFunction();
    }

    public static ILoginConfigApi getConfig() {
        return FACADE.getConfig();
    }
}
