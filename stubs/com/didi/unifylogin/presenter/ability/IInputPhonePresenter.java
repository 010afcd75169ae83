/*
 * Stand-in for the login SDK's phone presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

public interface IInputPhonePresenter extends ILoginHomePresenter {

    void goLogin(int loginType);

    void retrieveAccount();

    void loginTypeNotAvailable();
}
