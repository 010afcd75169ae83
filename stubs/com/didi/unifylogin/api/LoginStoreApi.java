/*
 * Stand-in for the login SDK's store API: the host's view of LoginStore.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

public class LoginStoreApi implements ILoginStoreApi {

    @Override
    public boolean isLoginNow() {
        return LoginStore.getInstance().isLoginNow();
    }

    @Override
    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String getUid() {
        return LoginStore.getInstance().getUid();
    }

    @Override
    public String getPhone() {
        return LoginStore.getInstance().getPhone();
    }

    @Override
    public boolean isNewUser() {
        return LoginStore.getInstance().isNewUser();
    }

    @Override
    public boolean isBizLogin(int bizId) {
        return LoginStore.getInstance().isBizLogin(bizId);
    }

    @Override
    public void setAndSaveToken(String token) {
        LoginStore.getInstance().setAndSaveToken(token);
    }

    @Override
    public void setAndSaveUid(long uid) {
        LoginStore.getInstance().setAndSaveUid(uid);
    }
}
