/*
 * Stand-in for the login SDK's sign-in callback: a LoginServiceCallback for answers that carry a
 * ticket, tied to the presenter that hands it on.
 */
package com.didi.unifylogin.utils.simplifycode;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public abstract class SignInServiceCallback<T extends BaseLoginSuccessResponse> extends LoginServiceCallback<T> {

    private final LoginBasePresenter<?> presenter;

    public SignInServiceCallback(ILoginBaseFragment view, LoginBasePresenter<?> presenter, boolean hideLoading) {
        super(view, hideLoading);
        this.presenter = presenter;
    }
}
