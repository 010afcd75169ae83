/*
 * Stand-in for the login SDK's new phone page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IInputNewPhoneView extends ILoginBaseFragment {

    String getPhone();

    void showShortError(int resId);

    void setTopViewTitle(String title);

    void setTopViewSubTitle(String subTitle);
}
