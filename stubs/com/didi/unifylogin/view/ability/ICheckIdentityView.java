/*
 * Stand-in for the login SDK's identity check page contract: the name and ID number entered.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ICheckIdentityView extends ILoginBaseFragment {

    String getUserName();

    String getUserId();
}
