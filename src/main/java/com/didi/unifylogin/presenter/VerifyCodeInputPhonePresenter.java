/*
 * Collects the new phone number for a code-verification flow. updateView sets the title and
 * subtitle from the text adapter. verifyPhone normalizes the typed number and rejects it if it
 * equals the adapter's predefined number; otherwise it saves the number as the messenger's new
 * cell and moves to STATE_NEW_CODE.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

public class VerifyCodeInputPhonePresenter extends LoginBasePresenter<IInputNewPhoneView> implements IInputNewPhonePresenter {
    public VerifyCodeInputPhonePresenter(IInputNewPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        super.updateView();
        String text = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTitle(context);
        // Title and subtitle are checked separately, so either one can be left at its default.
        if (!TextUtils.isEmpty(text)) {
            view.setTopViewTitle(text);
        }
        text = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneSubTitle(context);
        if (!TextUtils.isEmpty(text)) {
            view.setTopViewSubTitle(text);
        }
    }

    @Override
    public void verifyPhone() {
        String phone = PhoneUtils.toNormalPhone(view.getPhone());
        String predefinePhone = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTel(context);
        // A null predefined number never matches, so any input proceeds.
        if (predefinePhone != null && predefinePhone.equals(phone)) {
            BaseViewUtil.showShortWarning(context, context.getString(R.string.login_unify_str_input_new_phone));
        } else {
            getMessenger().setNewCell(phone);
            transform(LoginState.STATE_NEW_CODE);
        }
    }
}
