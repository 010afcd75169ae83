/*
 * Stand-in for the login SDK's set-password presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ISetPwdPresenter extends ILoginBasePresenter {

    void setPassword(String password);
}
