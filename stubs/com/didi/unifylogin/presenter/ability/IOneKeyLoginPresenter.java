/*
 * Stand-in for the login SDK's one-key page presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

public interface IOneKeyLoginPresenter extends ILoginHomePresenter {

    void editPhone();

    void loginTypeNotAvailable();
}
