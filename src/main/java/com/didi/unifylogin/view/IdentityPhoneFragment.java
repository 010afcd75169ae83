/*
 * Reuses ConfirmPhoneFragment's screen and changes only two things: it binds
 * ConfirmIdentityPresenter and reports STATE_IDENTITY_PHONE.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.presenter.ConfirmIdentityPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;

public class IdentityPhoneFragment extends ConfirmPhoneFragment {

    @Override
    protected IConfirmPhonePresenter bindPresenter() {
        return new ConfirmIdentityPresenter(this, context);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_IDENTITY_PHONE;
    }
}
