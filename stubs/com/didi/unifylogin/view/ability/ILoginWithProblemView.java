/*
 * Stand-in for the login SDK's problems page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ILoginWithProblemView extends ILoginBaseFragment {
}
