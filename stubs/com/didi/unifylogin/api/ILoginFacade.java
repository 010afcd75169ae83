/*
 * Stand-in for the login SDK's facade contract: its store, action, function and config APIs.
 */
package com.didi.unifylogin.api;

import android.content.Context;

public interface ILoginFacade {

    void init(Context context);

    ILoginStoreApi getStore();

    ILoginActionApi getAction();

    ILoginFunctionApi getFunction();

    ILoginConfigApi getConfig();
}
