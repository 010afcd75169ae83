/*
 * Stand-in for the login SDK's e-mail verification page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IVerifyEmailView extends ILoginBaseFragment {

    String getEmail();
}
