/*
 * Stand-in for the login SDK's certification page contract: the name and ID number entered.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ICertificationView extends ILoginBaseFragment {

    String getName();

    String getLastName();

    String getIdNum();
}
