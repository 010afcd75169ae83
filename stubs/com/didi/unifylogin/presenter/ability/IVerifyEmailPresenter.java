/*
 * Stand-in for the login SDK's e-mail verification presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IVerifyEmailPresenter extends ILoginBasePresenter {

    void verifyEmail();
}
