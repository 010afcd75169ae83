/*
 * Stand-in for the login SDK's set-password page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ISetPwdView extends ILoginBaseFragment {
}
