/*
 * Stand-in for the login SDK's phone page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.List;

public interface IInputPhoneView extends ILoginHomeView {

    String getPhone();

    void setPhone(String phone);

    void selectDoubleIdentity(List<GateKeeperResponse.Role> roles);

    void setProblemVisibility(boolean visibility);

    void showPhoneError(String tips);
}
