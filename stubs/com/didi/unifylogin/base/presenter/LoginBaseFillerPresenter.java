/*
 * Stand-in for the login SDK's presenter of pages that fill in account data (password, name).
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public class LoginBaseFillerPresenter<V extends ILoginBaseFragment> extends LoginBasePresenter<V> {

    public LoginBaseFillerPresenter(V view, Context context) {
        super(view, context);
    }
}
