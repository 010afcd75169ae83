/*
 * Stand-in for the login SDK's identity check presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ICheckIdentityPresenter extends ILoginBasePresenter {

    void checkIdentity();
}
