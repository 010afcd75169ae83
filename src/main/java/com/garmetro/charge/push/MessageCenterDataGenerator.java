/*
 * Supplies the message center SDK with the account data it asks for: phone, uid and token are read
 * from the LoginController singleton on every call, with the login ticket returned as the token,
 * while app type and login state are fixed values.
 */
package com.garmetro.charge.push;

import com.didi.sdk.messagecenter.AbsMessageCenterDataGenerator;
import com.garmetro.charge.login.LoginController;

public class MessageCenterDataGenerator extends AbsMessageCenterDataGenerator {

    @Override
    public String getPhone() {
        return LoginController.getInstance().getPhone();
    }

    @Override
    public String getUid() {
        return LoginController.getInstance().getUid();
    }

    @Override
    public String getToken() {
        return LoginController.getInstance().getTicket();
    }

    @Override
    public String getAppType() {
        return "2049";
    }

    @Override
    public boolean isLogin() {
        return true;
    }

}
