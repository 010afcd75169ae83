package com.didi.unifylogin.view;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginState;

/**
 * The login activity the facade opens; the flow starts on the phone page.
 */
public class OneLoginActivity extends AbsLoginBaseActivity {

    @Override
    protected LoginState getInitState() {
        return LoginState.STATE_INPUT_PHONE;
    }
}
