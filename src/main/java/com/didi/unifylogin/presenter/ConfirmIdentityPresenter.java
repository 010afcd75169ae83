package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * Sign-in by identity when the phone is lost: the account's phone, then its identity check.
 */
public class ConfirmIdentityPresenter extends ConfirmPhonePresenter {

    public ConfirmIdentityPresenter(IConfirmPhoneView view, Context context) {
        super(view, context);
    }

    /**
     * Skips the new-phone step ConfirmPhonePresenter goes to; the cell is still stored first.
     */
    @Override
    protected LoginState nextState() {
        return LoginState.STATE_CHECK_IDENTITY;
    }
}
