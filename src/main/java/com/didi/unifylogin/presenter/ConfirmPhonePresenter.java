package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * The account's phone that is no longer used (or of the account to retrieve): kept as the old
 * phone, then the new phone is asked for.
 */
public class ConfirmPhonePresenter extends LoginBasePresenter<IConfirmPhoneView> implements IConfirmPhonePresenter {

    public ConfirmPhonePresenter(IConfirmPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void confirmPhone() {
        // The typed phone is normalized before it is kept as the cell that later steps send.
        messenger.setCell(PhoneUtils.toNormalPhone(view.getPhone()));
        // Subclasses choose the next page through nextState.
        transform(nextState());
    }

    /**
     * Override point: the default asks for the new phone.
     */
    protected LoginState nextState() {
        return LoginState.STATE_NEW_PHONE;
    }
}
