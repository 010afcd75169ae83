/*
 * Stand-in for the login SDK's confirm-phone presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IConfirmPhonePresenter extends ILoginBasePresenter {

    void confirmPhone();
}
