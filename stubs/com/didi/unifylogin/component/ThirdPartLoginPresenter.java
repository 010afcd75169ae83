/*
 * Stand-in for the login SDK's third-party sign-in presenter: starts the chosen channel's
 * sign-in and reports its outcome to the page.
 */
package com.didi.unifylogin.component;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;

public class ThirdPartLoginPresenter {

    private final ILoginBaseFragment fragment;

    public ThirdPartLoginPresenter(ILoginBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void getThirdPartyToken(final AbsThirdPartyLoginBase item, boolean isHalfScreen) {
        item.startLogin(fragment.getBaseActivity(), new ThirdPartyLoginListener() {
            @Override
            public void onSuccess(AbsThirdPartyLoginBase loginBase, String token) {
                LoginLog.write("ThirdPartLoginPresenter", loginBase.getChannel() + " token received");
            }

            @Override
            public void onFailure(AbsThirdPartyLoginBase loginBase, Exception e) {
                fragment.showError(e == null ? loginBase.getChannel() : e.getMessage());
            }
        });
    }
}
