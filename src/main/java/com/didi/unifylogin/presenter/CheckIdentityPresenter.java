package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.view.ability.ICheckIdentityView;

/**
 * The identity check that a phone change asks for (the server's 41076 after the new phone's code):
 * the same request as when the old phone is no longer used, the new phone's code with the name and
 * ID number entered.
 */
public class CheckIdentityPresenter extends PhoneNoUsePresenter {

    /**
     * Adds nothing to PhoneNoUsePresenter; only the view type it accepts is narrower.
     */
    public CheckIdentityPresenter(ICheckIdentityView view, Context context) {
        super(view, context);
    }
}
