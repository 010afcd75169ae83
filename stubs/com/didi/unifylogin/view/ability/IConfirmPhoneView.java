/*
 * Stand-in for the login SDK's confirm-phone page contract: the account's phone entered.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IConfirmPhoneView extends ILoginBaseFragment {

    String getPhone();
}
