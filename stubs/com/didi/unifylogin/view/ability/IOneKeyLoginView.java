/*
 * Stand-in for the login SDK's one-key page contract.
 */
package com.didi.unifylogin.view.ability;

public interface IOneKeyLoginView extends ILoginHomeView {

    void setVendor(String vendor);

    void setVendorLaw(String law);

    void setPhone(String phone);
}
