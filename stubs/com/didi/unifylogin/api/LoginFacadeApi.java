/*
 * Stand-in for the login SDK's facade implementation: one of each API, over the SDK's store.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginUpPointUtil;

public class LoginFacadeApi implements ILoginFacade {

    private final ILoginStoreApi store = new LoginStoreApi();
    private final ILoginActionApi action = new LoginActionApi();
    private final ILoginFunctionApi function = new LoginFunctionApi();
    private final ILoginConfigApi config = new LoginConfigApi();

    @Override
    public void init(Context context) {
        LoginStore.getInstance().init(context);
        LoginUpPointUtil.getInstance().init(context);
    }

    @Override
    public ILoginStoreApi getStore() {
        return store;
    }

    @Override
    public ILoginActionApi getAction() {
        return action;
    }

    @Override
    public ILoginFunctionApi getFunction() {
        return function;
    }

    @Override
    public ILoginConfigApi getConfig() {
        return config;
    }
}
