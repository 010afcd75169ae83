/*
 * Stand-in for the login SDK's certification presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ICertificationPresenter extends ILoginBasePresenter {

    void certification();
}
