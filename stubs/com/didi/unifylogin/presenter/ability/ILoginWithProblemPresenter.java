/*
 * Stand-in for the login SDK's problems presenter contract: the three ways out of the page.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ILoginWithProblemPresenter extends ILoginBasePresenter {

    void gotoRetrievePhone();

    void gotoCertificationPage();

    void gotoProblemWeb();
}
