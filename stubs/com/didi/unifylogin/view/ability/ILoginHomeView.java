/*
 * Stand-in for the login SDK's home page contract (phone or one-key page with the law clause).
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ILoginHomeView extends ILoginBaseFragment {

    boolean isAgreeLaw();

    void showLawTip();
}
