/*
 * Stand-in for the login SDK's new phone presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IInputNewPhonePresenter extends ILoginBasePresenter {

    void verifyPhone();
}
