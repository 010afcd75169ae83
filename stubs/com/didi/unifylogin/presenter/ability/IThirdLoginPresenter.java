/*
 * Stand-in for the login SDK's contract of the page that recommends a third-party channel.
 */
package com.didi.unifylogin.presenter.ability;

public interface IThirdLoginPresenter extends ILoginHomePresenter {

    /** The recommended channel is not among the login types the service offers now. */
    void loginTypeNotAvailable();
}
