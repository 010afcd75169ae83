/*
 * Stand-in for the login SDK's home presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

import java.util.List;

public interface ILoginHomePresenter extends ILoginBasePresenter {

    List<AbsThirdPartyLoginBase> getThirdPartyLoginList();

    void loginWithProblem();
}
